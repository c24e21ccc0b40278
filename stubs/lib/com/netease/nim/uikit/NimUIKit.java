// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.List;

public final class NimUIKit {
    /** Chat context set by the app before it opens a session about a product; cleared by reset(). */
    public static String DORREFEN_TITLE;
    public static String DORREFEN_CUSTOMER_SERVICE_PHONE;
    public static int DORREFEN_PRODUCT_ID;
    /** The product as a card refers to it, e.g. "dorrefen/products/7". */
    public static String DORREFEN_PRODUCT;
    public static float DORREFEN_PRODUCT_PRICE;
    /** "price label,product title", the card title. */
    public static String DORREFEN_PRODUCT_TITLE;
    public static String DORREFEN_PRODUCT_TITLE2;
    public static String DORREFEN_PRODUCT_PIC;
    public static boolean DORREFEN_NEGOTIABLE;
    public static String DORREFEN_NEGOTIABLE_LABEL;
    public static String DORREFEN_OWN_USER_AVATAR;
    public static boolean isFromProductDetail;
    /** True hides the product bar of the chat screen. */
    public static boolean hideTop = true;
    public static boolean needGoToHome;

    private static String account;
    private static String dorrefenUserkey;
    private static MsgRevokeFilter msgRevokeFilter;
    private static ContactEventListener contactEventListener;
    private static final List<Class<? extends MsgAttachment>> attachmentTypes = new ArrayList<>();
    private static final List<Class<? extends MsgViewHolderBase>> viewHolderTypes = new ArrayList<>();

    /** Starts the kit with no contact listener and no message view holders registered. */
    public static void init(Context context) {
        contactEventListener = null;
        attachmentTypes.clear();
        viewHolderTypes.clear();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    /** The user's API key, sent by the kit's own requests to the backend. */
    public static void setDorrefenUserkey(String userkey) {
        dorrefenUserkey = userkey;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }

    /** Messages whose attachment is of attachmentType are shown by viewHolderType. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachmentType,
                                                 Class<? extends MsgViewHolderBase> viewHolderType) {
        int index = attachmentTypes.indexOf(attachmentType);
        if (index >= 0) {
            viewHolderTypes.set(index, viewHolderType);
        } else {
            attachmentTypes.add(attachmentType);
            viewHolderTypes.add(viewHolderType);
        }
    }

    public static List<Class<? extends MsgAttachment>> getAttachmentTypes() {
        return attachmentTypes;
    }

    public static List<Class<? extends MsgViewHolderBase>> getViewHolderTypes() {
        return viewHolderTypes;
    }

    public static void reset() {
        DORREFEN_TITLE = null;
        DORREFEN_CUSTOMER_SERVICE_PHONE = null;
        DORREFEN_PRODUCT_ID = 0;
        DORREFEN_PRODUCT = null;
        DORREFEN_PRODUCT_PRICE = 0;
        DORREFEN_PRODUCT_TITLE = null;
        DORREFEN_PRODUCT_TITLE2 = null;
        DORREFEN_PRODUCT_PIC = null;
        DORREFEN_NEGOTIABLE = false;
        DORREFEN_NEGOTIABLE_LABEL = null;
        isFromProductDetail = false;
        hideTop = true;
        needGoToHome = false;
    }

    /** Opens the one-to-one chat with account. */
    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
