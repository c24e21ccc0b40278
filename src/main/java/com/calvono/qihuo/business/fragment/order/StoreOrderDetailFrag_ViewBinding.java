/*
 * Binds the twenty-one view fields of StoreOrderDetailFrag to views under a root view, and clears
 * them again. The constructor looks up each field by resource id with ButterKnife's
 * Utils.findRequiredViewAsType, so construction fails as soon as one id is missing or its view has
 * another type. unbind then nulls the same fields, and it may run only once per binding.
 */
package com.calvono.qihuo.business.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CircleImageView;

/**
 * Unbinder lets the owner drop every view reference with one unbind call once the view hierarchy
 * is gone.
 */
public class StoreOrderDetailFrag_ViewBinding implements Unbinder {
    /**
     * Held so that unbind knows which fragment to clear. unbind sets it to null, and that null
     * also marks the binding as already released.
     */
    private StoreOrderDetailFrag target;

    @UiThread
    public StoreOrderDetailFrag_ViewBinding(StoreOrderDetailFrag target, View source) {
        this.target = target;

        // Each lookup searches below source for the id. The quoted field name only appears in the
        // exception raised when the view is absent or of the wrong class, so a layout edit that
        // drops an id fails here instead of later through a null field.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvUserTel = Utils.findRequiredViewAsType(source, R.id.tv_user_tel, "field 'mTvUserTel'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
        // The product picture is cast to CircleImageView, so the layout must declare that widget
        // type at iv_product_pic and not a plain ImageView.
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
        target.mTvCreditHint = Utils.findRequiredViewAsType(source, R.id.tv_credit_hint, "field 'mTvCreditHint'", TextView.class);
        target.mTvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'mTvCredit'", TextView.class);
        target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
        target.mTvWalletHint = Utils.findRequiredViewAsType(source, R.id.tv_wallet_hint, "field 'mTvWalletHint'", TextView.class);
        target.mTvWallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet, "field 'mTvWallet'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreOrderDetailFrag target = this.target;
        // A second unbind call ends here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old views, so those views can
        // be collected while the fragment itself lives on; code that reads these fields after
        // unbind sees null.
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
        target.mTvCreditHint = null;
        target.mTvCredit = null;
        target.mTvTotalPrice = null;
        target.mTvWalletHint = null;
        target.mTvWallet = null;
    }
}
