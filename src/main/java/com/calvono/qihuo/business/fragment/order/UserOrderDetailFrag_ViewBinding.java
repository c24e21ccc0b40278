/*
 * Looks up each view the order detail screen needs in a root view and stores it in the matching
 * field of a UserOrderDetailFrag, and the unbind method later clears those fields again. The
 * constructor must run first, and unbind may run only once per instance, because a second call
 * finds no target and throws IllegalStateException. Each lookup goes through ButterKnife's
 * Utils.findRequiredViewAsType, which fails with an exception when the id is missing from the
 * layout or the view there has a different type.
 */
package com.calvono.qihuo.business.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.RoundTextView;

/**
 * Implements ButterKnife's Unbinder, so the caller keeps this object and calls unbind when the
 * fragment's views go away.
 */
public class UserOrderDetailFrag_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses null here as its sign that the
     * bindings were already cleared.
     */
    private UserOrderDetailFrag target;

    /**
     * Marked for the main thread, since it reads from a live view hierarchy that belongs to that
     * thread.
     */
    @UiThread
    public UserOrderDetailFrag_ViewBinding(UserOrderDetailFrag target, View source) {
        this.target = target;

        // The quoted field name is used only in the error message if the lookup fails, so a
        // missing tv_title reports which field could not be filled.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvUserTel = Utils.findRequiredViewAsType(source, R.id.tv_user_tel, "field 'mTvUserTel'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
        // The view at iv_product_pic must be a CircleImageView or a subclass of it, or the lookup
        // fails.
        target.mIvProductPic = Utils.findRequiredViewAsType(source, R.id.iv_product_pic, "field 'mIvProductPic'", CircleImageView.class);
        target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
        target.mTvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mTvProductPrice'", TextView.class);
        target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
        target.mTvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'mTvBuyTime'", TextView.class);
        target.mTvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'mTvPayWay'", TextView.class);
        target.mTvShipWay = Utils.findRequiredViewAsType(source, R.id.tv_ship_way, "field 'mTvShipWay'", TextView.class);
        target.mTvShipTimeWay = Utils.findRequiredViewAsType(source, R.id.tv_ship_time_way, "field 'mTvShipTimeWay'", TextView.class);
        target.mTvProductTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_total_price, "field 'mTvProductTotalPrice'", TextView.class);
        target.mTvShipFee = Utils.findRequiredViewAsType(source, R.id.tv_ship_fee, "field 'mTvShipFee'", TextView.class);
        target.mTvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'mTvDeposit'", TextView.class);
        target.mTvDepositHint = Utils.findRequiredViewAsType(source, R.id.tv_deposit_hint, "field 'mTvDepositHint'", TextView.class);
        // The back arrow and the first left item use the AppCompat and VectorCompatTextView types,
        // so the layout must declare those exact widget classes at these ids.
        target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
        target.mTvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left_1, "field 'mTvLeft1'", VectorCompatTextView.class);
        // From here through mTvGoToPay, every view must be a RoundTextView, not just any TextView.
        target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mTvOrderStatus'", RoundTextView.class);
        target.mTvEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_evaluation, "field 'mTvEvaluation'", RoundTextView.class);
        target.mTvApplyForReturn = Utils.findRequiredViewAsType(source, R.id.tv_apply_for_return, "field 'mTvApplyForReturn'", RoundTextView.class);
        target.mTvBuyAgain = Utils.findRequiredViewAsType(source, R.id.tv_buy_again, "field 'mTvBuyAgain'", RoundTextView.class);
        target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", RoundTextView.class);
        target.mTvViewLogistics = Utils.findRequiredViewAsType(source, R.id.tv_view_logistics, "field 'mTvViewLogistics'", RoundTextView.class);
        target.mTvDeleteOrder = Utils.findRequiredViewAsType(source, R.id.tv_delete_order, "field 'mTvDeleteOrder'", RoundTextView.class);
        target.mTvCancelOrder = Utils.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'mTvCancelOrder'", RoundTextView.class);
        target.mTvConfirmReceipt = Utils.findRequiredViewAsType(source, R.id.tv_confirm_receipt, "field 'mTvConfirmReceipt'", RoundTextView.class);
        target.mTvGoToPay = Utils.findRequiredViewAsType(source, R.id.tv_go_to_pay, "field 'mTvGoToPay'", RoundTextView.class);
        // The last four fields only need plain TextView instances.
        target.mTvCreditHint = Utils.findRequiredViewAsType(source, R.id.tv_credit_hint, "field 'mTvCreditHint'", TextView.class);
        target.mTvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'mTvCredit'", TextView.class);
        target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
        target.mTvWalletHint = Utils.findRequiredViewAsType(source, R.id.tv_wallet_hint, "field 'mTvWalletHint'", TextView.class);
        target.mTvWallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet, "field 'mTvWallet'", TextView.class);
    }

    /**
     * CallSuper means any subclass that overrides unbind must still call this version so the
     * fields below are cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local and set to null before the views are cleared, so a
        // repeated call hits the null check and throws instead of clearing twice.
        UserOrderDetailFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference here leaves the fragment holding nothing from a destroyed
        // view hierarchy, so those views can be garbage-collected.
        target.mTvTitle = null;
        target.mTvUserName = null;
        target.mTvUserTel = null;
        target.mTvAddress = null;
        target.mIvProductPic = null;
        target.mTvProductTitle = null;
        target.mTvProductPrice = null;
        target.mTvOrderNum = null;
        target.mTvBuyTime = null;
        target.mTvPayWay = null;
        target.mTvShipWay = null;
        target.mTvShipTimeWay = null;
        target.mTvProductTotalPrice = null;
        target.mTvShipFee = null;
        target.mTvDeposit = null;
        target.mTvDepositHint = null;
        target.mIvLeftBack = null;
        target.mTvLeft1 = null;
        target.mTvOrderStatus = null;
        target.mTvEvaluation = null;
        target.mTvApplyForReturn = null;
        target.mTvBuyAgain = null;
        target.mTvRemind = null;
        target.mTvViewLogistics = null;
        target.mTvDeleteOrder = null;
        target.mTvCancelOrder = null;
        target.mTvConfirmReceipt = null;
        target.mTvGoToPay = null;
        target.mTvCreditHint = null;
        target.mTvCredit = null;
        target.mTvTotalPrice = null;
        target.mTvWalletHint = null;
        target.mTvWallet = null;
    }
}
