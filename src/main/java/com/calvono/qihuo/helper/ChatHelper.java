/*
 * Starts NIM UI kit peer-to-peer chat sessions and sends peer-to-peer custom notifications. Each
 * chat entry first writes static fields on NimUIKit (title, product card, display flags) and calls
 * startP2PSession last, so the session opens with that state. Those fields are global, so each
 * call overwrites what the previous one set. Account ids become IM session ids through
 * App.isTestIM for chats and App.isUserIM for notifications.
 */
package com.calvono.qihuo.helper;

import android.content.Context;

import com.calvono.qihuo.App;
import com.calvono.qihuo.dto.customer_service.Customer;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

/**
 * 云信单聊：与用户/客服私聊、带商品卡片咨询客服，以及评论后给对方发自定义通知
 */
public class ChatHelper {
    /**
     * Passing this type makes the notification say 动态; any other type, including null, makes it
     * say 放货.
     */
    public static final String TIMELINE_TYPE = "TIMELINE_TYPE";
    /**
     * volatile lets the double-checked lock in getSingleton publish a fully built instance to
     * other threads.
     */
    private static volatile ChatHelper singleton;

    private ChatHelper() {
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from both creating one.
     */
    public static ChatHelper getSingleton() {
        if (singleton == null) {
            synchronized (ChatHelper.class) {
                if (singleton == null) singleton = new ChatHelper();
            }
        }
        return singleton;
    }

    /**
     * 与用户 uid 单聊，标题为 name
     */
    public void privateChat(Context context, int uid, String name) {
        // The static fields are set before startP2PSession so the session opens with this title,
        // hideTop true and isFromProductDetail false, unlike a product consult.
        NimUIKit.reset();
        NimUIKit.DORREFEN_TITLE = name;
        NimUIKit.isFromProductDetail = false;
        NimUIKit.hideTop = true;
        NimUIKit.needGoToHome = false;
        NimUIKit.startP2PSession(context, App.isTestIM(uid));
    }

    /**
     * 与店铺 storeId 的客服单聊
     */
    public void privateChat(Context context, Customer customer, int storeId) {
        // Opens the plain chat with the customer's name as title, addressed to the linked user's
        // id or, when there is no linked user, to the customer's own id.
        privateChat(context, customerUid(customer), customer.getName());
    }

    /**
     * 带上商品卡片与客服单聊
     */
    public void consultProduct(Context context, Customer customer, ProductWithSpec product) {
        // The product card is filled before startP2PSession so the opening session carries it; the
        // chat title is the customer's name.
        fillProduct(product);
        NimUIKit.DORREFEN_TITLE = customer.getName();
        NimUIKit.startP2PSession(context, App.isTestIM(customerUid(customer)));
    }

    /**
     * 带上商品卡片与店主单聊
     */
    public void consultProduct(Context context, ProductWithSpec product) {
        fillProduct(product);
        NimUIKit.DORREFEN_TITLE = product.getStore().getTitle();
        // The peer is the store owner's id and the title is the store's title; a null store or
        // owner makes this throw a NullPointerException.
        NimUIKit.startP2PSession(context, App.isTestIM(product.getStore().getOwner().getId()));
    }

    /**
     * 评论后通知对方：内容为"<fromName>_评论了你的动态/放货"
     */
    public void notification(String type, String fromName, String toUserId) {
        // Example: type TIMELINE_TYPE with fromName "A" gives the content "A_评论了你的动态"; any other
        // type gives "A_评论了你的放货".
        CustomNotification notification = new CustomNotification();
        // The session id is App.isUserIM applied to the receiver's id string; with a P2P session
        // type, the notification goes to that one account.
        notification.setSessionId(App.isUserIM(toUserId));
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(fromName + "_评论了你的" + (TIMELINE_TYPE.equals(type) ? "动态" : "放货"));
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    /**
     * Prefers the linked user's id and falls back to the customer record's own id when getUser()
     * is null.
     */
    private static int customerUid(Customer customer) {
        return customer.getUser() != null ? customer.getUser().getId() : customer.getId();
    }

    /**
     * Resets the kit, then loads the product card into its static fields, with DORREFEN_PRODUCT
     * set to "dorrefen/products/" plus the id. For the price label, a negotiable product uses its
     * label, or 询价 when the label is null or empty; any other product uses the price text plus 元.
     * Example: a non-negotiable price "12.5" titled "Shoes" gives DORREFEN_PRODUCT_PRICE 12.5 and
     * DORREFEN_PRODUCT_TITLE "12.5元,Shoes".
     */
    private static void fillProduct(ProductWithSpec product) {
        NimUIKit.reset();
        NimUIKit.DORREFEN_PRODUCT_ID = product.getId();
        NimUIKit.DORREFEN_PRODUCT = "dorrefen/products/" + product.getId();
        NimUIKit.DORREFEN_PRODUCT_TITLE2 = product.getTitle();
        NimUIKit.DORREFEN_PRODUCT_PIC = product.getDefault_image();
        NimUIKit.DORREFEN_NEGOTIABLE = product.getNegotiable();
        NimUIKit.DORREFEN_NEGOTIABLE_LABEL = product.getNegotiable_label();
        String priceLabel;
        if (product.getNegotiable()) {
            String label = product.getNegotiable_label();
            priceLabel = label == null || label.isEmpty() ? "询价" : label;
        } else {
            priceLabel = product.getPrice() + "元";
            // A null or non-numeric price is caught and the float field is left unset; the label
            // above still uses the raw text.
            try {
                NimUIKit.DORREFEN_PRODUCT_PRICE = Float.parseFloat(product.getPrice());
            } catch (NumberFormatException | NullPointerException ignored) {
            }
        }
        NimUIKit.DORREFEN_PRODUCT_TITLE = priceLabel + "," + product.getTitle();
        // Consult flags differ from privateChat: isFromProductDetail true and hideTop false.
        NimUIKit.isFromProductDetail = true;
        NimUIKit.hideTop = false;
        NimUIKit.needGoToHome = false;
    }
}
