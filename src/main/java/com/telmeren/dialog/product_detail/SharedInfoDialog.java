/*
 * A full-screen dialog for resharing product pid. In onCreate it fills the resale price and
 * description from Product and ProductHelper lookups and binds every click listener. The price is
 * edited through an EditPriceDialog. On confirm, the fields are checked and the product images are
 * downloaded to a temp area if needed. Share text is then copied to the clipboard, and the dialog
 * either builds a QR-code picture for the timeline or opens SharedFriendFragment for a chat. The
 * flags downLoadFinish and hasQrCode persist across confirms on one instance, so later shares
 * reuse earlier work.
 */
package com.telmeren.dialog.product_detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.telmeren.base.closure.Callback;
import com.telmeren.base.dialog.FullScreenDialog;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.ThrottleClickListener;
import com.telmeren.controllers.product_detail.SharedFriendFragment;
import com.telmeren.dialog.common.EditPriceDialog;
import com.telmeren.dialog.common.LoadingDialogHelper;
import com.telmeren.helper.ProductHelper;
import com.telmeren.model.Product;
import com.telmeren.utils.A;
import com.telmeren.utils.O;
import com.telmeren.utils.SharedUtil;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.CellEditPrice;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.ClipboardUtils;
import com.calvono.qihuo.common.utils.http.ProgressCallV2Back;

public class SharedInfoDialog extends FullScreenDialog {
    /**
     * Static initializers run in textual order, so Session is 1, Timeline 2 and Favorite 3, and
     * kindCount ends at 3. That bound is what kind() validates against.
     */
    private static int kindCount = 0;
    public static final int WXSceneSession = ++kindCount;
    public static final int WXSceneTimeline = ++kindCount;
    public static final int WXSceneFavorite = ++kindCount;

    private EditPriceDialog editPriceDialog;
    private final int pid;
    private int kind = WXSceneTimeline;
    private final EventReceiver whenDetail = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption response) {
            // Three display modes: an inquiry-price product, a negotiable product whose label is
            // shown as the hint, or a fixed price parsed as a number. For a fixed price,
            // GetPriceById must return a numeric string, because parseDouble throws otherwise.
            boolean priceUndetermined = Product.IsPriceUndetermined(pid);
            if (priceUndetermined) {
                helper.setText(R.id.et_resale_price, "询价商品，不可以修改价格")
                        .setText(R.id.tv_original_price, "询价");
            } else {
                boolean negotiablePrice = Product.IsNegotiablePrice(pid);
                if (negotiablePrice) {
                    helper.setFocusable(R.id.et_resale_price, true)
                            .setFocusableInTouchMode(R.id.et_resale_price, true)
                            .setHint(R.id.et_resale_price, "填写你想出售的价格 " + Product.GetNegotiableLableById(pid))
                            .setText(R.id.tv_original_price, Product.GetNegotiableLableById(pid));
                } else {
                    //非竞价过程
                    double price = Double.parseDouble(Product.GetPriceById(pid));
                    // Prices up to 10000 stay in yuan; larger ones are divided by 10000. For
                    // example, 25000 shows "2.5万元", while 8000 shows "8000.0元" because a double is
                    // concatenated.
                    boolean isUnit = price <= 10000;
                    helper.setVisible(R.id.tv_resale_price_unit, true)
                            .setText(R.id.tv_resale_price_unit, isUnit ? "元" : "万元")
                            .setText(R.id.tv_original_price, isUnit ? price + "元" : (price / 10000) + "万元")
                            .setText(R.id.et_resale_price, Double.toString(isUnit ? price : price / 10000));
                }
            }
            // This runs after every branch, so the price field always ends non-focusable, even for
            // negotiable products. Edits then go only through onEditPriceListener.
            helper.setFocusable(R.id.et_resale_price, false)
                    .setOnClickListener(R.id.et_resale_price, onEditPriceListener)
                    .setOnClickListener(R.id.tv_resale_ok, onShareConfirm)
                    .setOnClickListener(R.id.et_product_desc, onDescListener)
                    .setOnClickListener(R.id.tv_resale_cancel, onCancel)
                    .setText(R.id.et_product_desc, ProductHelper.getDesc(pid));
        }
    };

    private View.OnClickListener onDescListener = new ThrottleClickListener() {
        @Override
        protected void click(View v) {
        }
    };

    private View.OnClickListener onEditPriceListener = new ThrottleClickListener() {
        @Override
        protected void click(View v) {
            // The stored price is passed as an int, so any fraction is dropped: 99.9 becomes 99.
            editPriceDialog.show(
                    (int) Double.parseDouble(O.ED(Product.GetPriceById(pid), "0")),
                    Product.IsPriceUnitYuanById(pid),
                    onSharePriceOk);
        }
    };
    private View.OnClickListener onShareConfirm = new ThrottleClickListener() {
        @Override
        protected void click(View v) {
            // The price is required only for non-negotiable products, and the description is
            // always required. The trimmed price text and the current kind go on to sharePicture.
            if (!Product.GetNegotiableById(pid) && O.iE(helper.getTrim(R.id.et_resale_price))) {
                ToastUtils.msg("价格不能为空");
            } else if (O.iE(helper.getTrim(R.id.et_product_desc))) {
                ToastUtils.msg("描述不能为空");
            } else {
                sharePicture(helper.getTrim(R.id.et_resale_price), kind);
            }
        }
    };

    private View.OnClickListener onCancel = new ThrottleClickListener() {
        @Override
        protected void click(View v) {
            dismiss();
        }
    };

    //图片是否已下载完毕
    private boolean downLoadFinish = false;
    private boolean hasQrCode = false;
    /**
     * After the first call, hasQrCode makes gotoForward skip CreatePicWithQrcode and pass the
     * first temp image path straight to the moment share.
     */
    private Callback<String> sharedQrCode = new Callback<String>() {
        @Override
        public void call(String item) {
            hasQrCode = true;
            SharedUtil.shareWechatMoment(getActivity(), item);
        }
    };


    public SharedInfoDialog(@NonNull Context context, int pid) {
        super(context, ATTR_POSITION_CENTER);
        this.pid = pid;
    }

    /**
     * Returns this for chaining; only 1 to kindCount is accepted. Favorite passes this check, but
     * gotoForward has no branch for it, so it ends in the unknown-type message.
     */
    public SharedInfoDialog kind(int kind) {
        if (kind <= 0 || kind > kindCount) throw new IllegalArgumentException("invalid kind=" + kind);
        this.kind = kind;
        return this;
    }

    @Override
    protected void putContentView() {
        helper.addChild(R.layout.d_share_info);
        editPriceDialog = new EditPriceDialog(A.getActivityFromContext(getContext()));
    }

    private CellEditPrice.OnSharePriceOk onSharePriceOk = new CellEditPrice.OnSharePriceOk() {
        @Override
        protected void onPriceOk(boolean isYuan, String newPriceStr) {
            // The unit label follows the isYuan choice made in the price editor, and the new price
            // text replaces the field as given.
            helper.setGone(R.id.tv_resale_price_unit, true)
                    .setText(R.id.tv_resale_price_unit, isYuan ? "元" : "万元")
                    .setText(R.id.et_resale_price, newPriceStr);
        }
    };

    /**
     * 检查图片是否下载完毕，未下载时显示loading并下载图片
     */
    private void sharePicture(String newPriceStr, final int mIsWXFlag) {
        // The dialog is dismissed before any download, so the loading indicator and messages
        // appear over the screen beneath.
        dismiss();
        if (downLoadFinish) {
            gotoForward(newPriceStr, mIsWXFlag);
        } else {
            LoadingDialogHelper.load();
            ToastUtils.msg("正在下载图片，请耐心稍等一下");
            SharedUtil.DeleteImagesTemp();
            SharedUtil.DownLoadImagesTemp(getActivity(), Product.GetImageSourcesById(pid), new ProgressCallV2Back() {
                @Override
                public void progress(int a, int b) {

                }

                @Override
                public void finish(Exception error) {
                    // On a download error the failure is shown as a message and images are fetched
                    // again on the next try; a timeline share, which needs the first image, stops.
                    if (O.iNE(error)) {
                        ToastUtils.msg("下载失败");
                    }
                    LoadingDialogHelper.complete();
                    // On failure, a chat share still reaches gotoForward and copies the text; only
                    // the timeline path needs a downloaded image.
                    downLoadFinish = O.iE(error);
                    if (!downLoadFinish && mIsWXFlag == WXSceneTimeline) return;
                    gotoForward(newPriceStr, mIsWXFlag);
                }
            });
        }
    }

    /**
     * 生成二维码，复制文案的过程
     *
     * @param price      商品价格
     * @param forwardFlag 微信好友=1，朋友圈=2，收藏=3
     */
    private void gotoForward(String price, final int forwardFlag) {
        // The visible unit is appended to the price text, so "2.5" with "万元" becomes "2.5万元" in
        // the share text.
        String priceFinal = "" + price + helper.getTrim(R.id.tv_resale_price_unit);
        final String msgText = ProductHelper.getSharedText(pid, priceFinal, helper.getTrim(R.id.et_product_desc));
        // Copying happens before the kind is checked, so every kind, including an unknown one,
        // leaves the text on the clipboard.
        ClipboardUtils.copyText(msgText);
        ToastUtils.msg("文案已复制到剪切板，可黏贴修改使用");
        if (forwardFlag == WXSceneTimeline) {
            //生成带二维码和文字的图片
            final String pic = SharedUtil.LoadImagesTempPath().get(0);
            if (!hasQrCode) {
                SharedUtil.CreatePicWithQrcode(pid, pic, msgText, sharedQrCode);
            } else {
                sharedQrCode.call(pic);
            }
        } else if (forwardFlag == WXSceneSession) {
            SharedFriendFragment fragment = SharedFriendFragment.By(msgText);
            // The fragment is pushed into the act_home container of the hosting activity, carrying
            // the prepared text.
            FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, fragment);
        } else {
            ToastUtils.msg("未知的分享类型");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // whenDetail runs after base setup, and it is the only place the price, description and
        // all four click listeners are bound.
        whenDetail.run();
    }

}
