/*
 * Drives the bottom bar of the detail page: favorite, book, lock, contact and resale buttons for
 * the product id given in init. One click listener dispatches on the view id. Some actions act at
 * once; others start a Product request and finish when the matching Product event reaches one of
 * the receivers registered while attached. The constructor fills the resale dialog items,
 * onFinishInflate builds the dialogs and wires the buttons, and init sets mPid and the share
 * dialog, which the attach-time loads and the click handlers rely on.
 */
package com.telmeren.views.product_detail;

import android.Manifest;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.dialog.common.NormalDialog;
import com.telmeren.dialog.common.SelectTextDialog;
import com.telmeren.dialog.product_detail.SharedInfoDialog;
import com.telmeren.helper.ChatHelper;
import com.telmeren.helper.DownloadHelper;
import com.telmeren.helper.PermissionHelper;
import com.telmeren.model.Customer;
import com.telmeren.model.Product;
import com.telmeren.model.User;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.telmeren.utils.operator.ViewOperator;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.order.ConfirmOrderFragV2;

import java.util.ArrayList;
import java.util.List;

/*
* 详情页最下面的一栏按钮  如：收藏 锁定 转售
* */
public class CellFooterButtons extends BaseLinearlayout implements InitOptions {
    /**
     * Its content is replaced by each lock notice event before showing, so the text set in
     * onFinishInflate is only an initial value.
     */
    NormalDialog lockTipDialog;
    SelectTextDialog selectTextDialog;
    SharedInfoDialog sharedInfoDialog;
    private int mPid;
    private ViewOperator helper = new ViewOperator(this);
    /**
     * Confirming the lock notice locks the product identified by mPid at the time of confirmation.
     */
    private final NormalDialog.DialogListener lockNoticedialogListenr = new NormalDialog.DialogListener() {
        @Override
        protected void ok() {
            Product.LockedByPid(mPid);
        }
    };
    /**
     * Set after a favorite request is sent and cleared by either collect receiver, so a second tap
     * before the reply is ignored. The receivers clear it before checking the product id, so a
     * reply for any product releases it.
     */
    boolean collectionLock = false;
    private final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Booking silently does nothing when not logged in, and is refused with a toast while
            // the product is locked.
            if (R.id.tv_book == v.getId()) {
                if (!User.isLogin()){
                    return;
                }
                if (Product.GetLockById(mPid)){
                    Toast.makeText(getContext(),"此商品已被锁定,请联系客服.",Toast.LENGTH_SHORT).show();
                    return;
                }
                FragmentStackManager.getInstance(getContext())
                        .startFragment(R.id.act_home, ConfirmOrderFragV2.getInstance(mPid));
            } else if (R.id.tv_contact == v.getId()) {
                // Contact works only when a customer is known for this product, and
                // onAttachedToWindow starts loading that customer.
                if (Customer.HasCustomerByProduct(mPid)){
                    ChatHelper.consultProduct(getContext(), mPid);
                }else {
                    ToastUtils.msg("暂时没法联系");
                }
            }else if (R.id.tv_resale == v.getId()){
                if (!App.checkLogin()){
                    return;
                }
                // Resale needs the external storage write permission because its first option
                // downloads media; without it the user is only told that the permission is needed.
                if (PermissionHelper.CheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    selectTextDialog.show();
                }else {
                    PermissionHelper.TipNeed(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else if (R.id.tv_lock == v.getId()) {
                if (App.checkLogin(getContext())) {
                    // A locked product only produces a message, which names the locker unless the
                    // lock check for the current user passes. An unlocked product requests the
                    // lock notice, and the dialog appears only when EVENT_LOCK_NOTICE arrives.
                    if (Product.GetLockById(mPid)){
                        if (Product.GetLockByUserId(mPid)){
                            ToastUtils.msg("该商品已被锁定,请前往个人中心'我的锁定'中操作.");
                        }else {
                            ToastUtils.msg("该商品已被用户", Product.GetLockUserNameById(mPid), "锁定");
                        }
                    }else {
                        Product.LoadLockNotice();
                    }
                }
            } else if (R.id.tv_favor == v.getId()) {
                if (!App.checkLogin(getContext()))
                    return;
                if (collectionLock)
                    return;
                // Passes the current favorite state together with the id, so the request acts as a
                // toggle: a favored product becomes unfavored, and the reverse.
                Product.NoteProduct(
                        Product.CheckFavorProductById(mPid),mPid
                );
                collectionLock = true;
            }
        }
    };

    /**
     * Built in the constructor, before onFinishInflate hands the list to SelectTextDialog;
     * whenDetail later edits the first entry in place.
     */
    private List<SelectTextDialog.DialogItem>   items = new ArrayList<>();
    public CellFooterButtons(Context context) {
        this(context, null);
    }

    public CellFooterButtons(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        items.add(new SelectTextDialog.DialogItem("下载图片与视频", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPid is read at click time, after init has set it.
                DownloadHelper.DownloadProductVideoAndImage(getActivity(),mPid);
            }
        }));
        items.add(new SelectTextDialog.DialogItem("分享图片给微信好友", new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedInfoDialog.kind(SharedInfoDialog.WXSceneSession).show();

            }
        }));
        items.add(new SelectTextDialog.DialogItem("分享二维码到朋友圈", new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedInfoDialog.kind(SharedInfoDialog.WXSceneTimeline).show();
            }
        }));
    }

    @Override
    public void init(MapOption options) {
        mPid = options.num("product_id_flag");
        // Created here rather than in onFinishInflate because it needs the product id.
        sharedInfoDialog = new SharedInfoDialog(getContext(), mPid);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // items is already filled at this point because the constructor ran first.
        selectTextDialog = new SelectTextDialog(getContext(),items);

        lockTipDialog = new NormalDialog(getContext())
                .title("用户锁定须知")
                .content("用户锁定须知")
                .listener(lockNoticedialogListenr);
        helper.setOnClickListener(R.id.tv_favor, onClickListener)
                .setOnClickListener(R.id.tv_book, onClickListener)
                .setOnClickListener(R.id.tv_lock, onClickListener)
                .setOnClickListener(R.id.tv_contact, onClickListener)
        .setOnClickListener(R.id.tv_resale,onClickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Product.On("EVENT_COLLECTIONS", whenCollections);
        Product.On("EVENT_COLLECT", whenCollectProduct);
        Product.On("EVENT_UNCOLLECT", whenUncollectProduct);
        Product.On("EVENT_LOCK_NOTICE", whenLockNotice);
        Product.On("EVENT_LOCK", whenLockProduct);
        // Registration order is reversed on detach, and every receiver passed to On is passed to
        // Off with the same event name.
        Product.On("EVENT_DETAIL", whenDetail);

        // These loads use mPid, so init must have run before the view is attached.
        Product.LoadFavorProductLists(false);
        Customer.LoadProductCustomByPid(mPid);
    }

    @Override
    protected void onDetachedFromWindow() {
        Product.Off("EVENT_DETAIL", whenDetail);
        Product.Off("EVENT_LOCK", whenLockProduct);
        Product.Off("EVENT_LOCK_NOTICE", whenLockNotice);
        Product.Off("EVENT_UNCOLLECT", whenUncollectProduct);
        Product.Off("EVENT_COLLECT", whenCollectProduct);
        Product.Off("EVENT_COLLECTIONS", whenCollections);
        super.onDetachedFromWindow();
    }

    private final EventReceiver whenCollections = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // Refreshes only the favorite icon from the cached favorite state; both collect
            // receivers call it directly.
            int bId = Product.CheckFavorProductById(mPid) ? R.drawable.icon_collection_seleted : R.drawable.icon_collection_default;
            helper.setCompoundDrawablesRelativeWithIntrinsicBounds(R.id.tv_favor, 0, bId, 0, 0);
        }
    };

    private final EventReceiver whenCollectProduct = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            collectionLock = false;
            // Events for other products are ignored once the flag is cleared. The toast reads the
            // state after the request, so a product that is still unfavored reports failure.
            if (mPid != options.num("K_PRODUCT_ID"))
                return;
            ToastUtils.msg(Product.CheckFavorProductById(mPid) ? "收藏成功" : "收藏失败");
            whenCollections.run();
        }
    };

    private final EventReceiver whenUncollectProduct = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            collectionLock = false;
            L.e("\nmPid=", mPid, "\noptions.num(K_PRODUCT_ID)=", options.num("K_PRODUCT_ID"));
            if (O.iE(options)||mPid != options.num("K_PRODUCT_ID"))
                return;
            // The check is inverted compared with collecting: a product that is still favored
            // means the removal failed.
            ToastUtils.msg(Product.CheckFavorProductById(mPid) ? "取消收藏失败" : "取消收藏成功");
            whenCollections.run();
        }
    };

    private final EventReceiver whenLockNotice = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // The event's string becomes the dialog body, and confirming the dialog goes to
            // lockNoticedialogListenr.
            lockTipDialog.content(options.string()).show();
        }
    };

    private final EventReceiver whenLockProduct = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            int drawableId = Product.GetLockById(mPid) ? R.drawable.icon_lock_seleted : R.drawable.icon_lock_default;
            // On each lock refresh the icon and the book button follow the lock state.
            helper.setCompoundDrawablesRelativeWithIntrinsicBounds(R.id.tv_lock, 0, drawableId, 0, 0)
                    .setGone(R.id.tv_book, !Product.GetLockById(mPid));
        }
    };

    private final EventReceiver whenDetail = new EventReceiver() {

        @Override
        protected void runWithOptions(MapOption options) {
            // Runs the lock receiver directly so the lock icon and book button match the freshly
            // loaded detail.
            whenLockProduct.run();
            if (O.iN(Product.GetVideoSource(mPid))){
                // Index 0 is the download entry added first in the constructor; its label is
                // replaced when the video source check passes.
                items.get(0).setText("下载图片");
            }
        }
    };
}
