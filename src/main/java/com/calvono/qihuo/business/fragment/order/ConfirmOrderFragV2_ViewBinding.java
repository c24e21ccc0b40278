/*
 * Binds the views of the ConfirmOrderFragV2 layout to that fragment's fields, and later clears
 * them again. The constructor looks up each listed id in the given root view and assigns the
 * result straight to the fragment. For that to work, those fields must not be private, and the
 * layout must contain every id with a compatible type. unbind reverses the process: it drops the
 * link to the fragment and nulls each field. It may succeed only once per binding instance.
 */
package com.calvono.qihuo.business.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

/**
 * Implements the ButterKnife Unbinder contract, so whoever creates this binding keeps the returned
 * object and calls unbind when the fragment's view goes away.
 */
public class ConfirmOrderFragV2_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled. It is non-null from construction until unbind and null
   * afterwards, which is how a second unbind is detected.
   */
  private ConfirmOrderFragV2 target;

  /**
   * Must run on the main thread because it reads the view hierarchy. source is the inflated root
   * that holds every id looked up below.
   */
  @UiThread
  public ConfirmOrderFragV2_ViewBinding(ConfirmOrderFragV2 target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field from the quoted text, when the id
    // is absent from source. It also fails when the found view is not of the requested class. A
    // layout edit that removes or retypes one of these views therefore fails here at bind time
    // rather than later as a null or cast error.
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mIvProductPic = Utils.findRequiredViewAsType(source, R.id.iv_product_pic, "field 'mIvProductPic'", ImageView.class);
    target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mBtConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'mBtConfirm'", AppCompatButton.class);
    target.mRlAddressesPanel = Utils.findRequiredViewAsType(source, R.id.rl_addresses_panel, "field 'mRlAddressesPanel'", RelativeLayout.class);
    // Two more price TextViews, bound separately from mTvPrice. Each field is set by its own line,
    // so renaming a layout id means changing the matching line here and in unbind.
    target.mTvPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_price_1, "field 'mTvPrice1'", TextView.class);
    target.mTvPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_price_2, "field 'mTvPrice2'", TextView.class);
    target.mRgPay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'mRgPay'", RadioGroup.class);
    target.mRgPaySort = Utils.findRequiredViewAsType(source, R.id.rg_pay_sort, "field 'mRgPaySort'", RadioGroup.class);
    target.mLlPaySort = Utils.findRequiredViewAsType(source, R.id.ll_pay_sort, "field 'mLlPaySort'", LinearLayout.class);
    target.mRgShippingWay = Utils.findRequiredViewAsType(source, R.id.rg_shipping_way, "field 'mRgShippingWay'", RadioGroup.class);
    target.mTvShippingHint = Utils.findRequiredViewAsType(source, R.id.tv_shipping_hint, "field 'mTvShippingHint'", TextView.class);
    target.mTvWholesalerPrice = Utils.findRequiredViewAsType(source, R.id.tv_wholesaler_price, "field 'mTvWholesalerPrice'", TextView.class);
    target.mTvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'mTvDiscountPrice'", TextView.class);
    // This and mRbPartPay below are RadioButtons bound by id alone; nothing in this code links
    // them to any RadioGroup.
    target.mCreditPartPay = Utils.findRequiredViewAsType(source, R.id.credit_part_pay, "field 'mCreditPartPay'", RadioButton.class);
    target.mEtCredit = Utils.findRequiredViewAsType(source, R.id.et_credit, "field 'mEtCredit'", EditText.class);
    target.mScInquiry = Utils.findRequiredViewAsType(source, R.id.sc_inquiry, "field 'mScInquiry'", SwitchCompat.class);
    target.mTvProductTotalPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_product_total_price_hint, "field 'mTvProductTotalPriceHint'", TextView.class);
    target.mTvProductTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_total_price, "field 'mTvProductTotalPrice'", TextView.class);
    // The field and id are spelled Credt here and must stay matched to the layout id as written;
    // mTvCredit further down is a different view.
    target.mTvCredtHint = Utils.findRequiredViewAsType(source, R.id.tv_credt_hint, "field 'mTvCredtHint'", TextView.class);
    target.mTvCredt = Utils.findRequiredViewAsType(source, R.id.tv_credt, "field 'mTvCredt'", TextView.class);
    target.mTvShipFeeHint = Utils.findRequiredViewAsType(source, R.id.tv_ship_fee_hint, "field 'mTvShipFeeHint'", TextView.class);
    target.mTvShipFee = Utils.findRequiredViewAsType(source, R.id.tv_ship_fee, "field 'mTvShipFee'", TextView.class);
    target.mTextView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mTextView4'", TextView.class);
    // Field name and id differ: mTvCredit is bound to tv_credit_1, so a search of the layout for
    // tv_credit will not find this view.
    target.mTvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit_1, "field 'mTvCredit'", TextView.class);
    target.mTvCreditDescribe = Utils.findRequiredViewAsType(source, R.id.tv_credit_describe, "field 'mTvCreditDescribe'", TextView.class);
    target.mRbPartPay = Utils.findRequiredViewAsType(source, R.id.rb_part_pay, "field 'mRbPartPay'", RadioButton.class);
    target.mTvInquiryHint = Utils.findRequiredViewAsType(source, R.id.tv_inquiry_hint, "field 'mTvInquiryHint'", TextView.class);
    target.mLayoutCreditHint = Utils.findRequiredViewAsType(source, R.id.layout_credit_hint, "field 'mLayoutCreditHint'", LinearLayout.class);
    target.mTvInquiryHintV2 = Utils.findRequiredViewAsType(source, R.id.tv_inquiry_hint_v2, "field 'mTvInquiryHintV2'", TextView.class);
    target.mLayoutCredit = Utils.findRequiredViewAsType(source, R.id.layout_credit, "field 'mLayoutCredit'", LinearLayout.class);
    target.mTvWalletInquiryHint = Utils.findRequiredViewAsType(source, R.id.tv_wallet_inquiry_hint, "field 'mTvWalletInquiryHint'", TextView.class);
    // Two wallet switches exist, mScWalletInquiry and mScWalletInquiryV2, each with its own id.
    // Both are bound no matter which section the fragment later shows.
    target.mScWalletInquiry = Utils.findRequiredViewAsType(source, R.id.sc_wallet_inquiry, "field 'mScWalletInquiry'", SwitchCompat.class);
    target.mLayoutWalletHint = Utils.findRequiredViewAsType(source, R.id.layout_wallet_hint, "field 'mLayoutWalletHint'", RelativeLayout.class);
    target.mTvWalletHintV2 = Utils.findRequiredViewAsType(source, R.id.tv_wallet_hint_v2, "field 'mTvWalletHintV2'", TextView.class);
    target.mTvWalletHintV3 = Utils.findRequiredViewAsType(source, R.id.tv_wallet_hint_v3, "field 'mTvWalletHintV3'", TextView.class);
    target.mEtWallet = Utils.findRequiredViewAsType(source, R.id.et_wallet, "field 'mEtWallet'", EditText.class);
    target.mLayoutWalletV3 = Utils.findRequiredViewAsType(source, R.id.layout_wallet_v3, "field 'mLayoutWalletV3'", LinearLayout.class);
    target.mTvWalletInquiryHintV2 = Utils.findRequiredViewAsType(source, R.id.tv_wallet_inquiry_hint_v2, "field 'mTvWalletInquiryHintV2'", TextView.class);
    target.mScWalletInquiryV2 = Utils.findRequiredViewAsType(source, R.id.sc_wallet_inquiry_v2, "field 'mScWalletInquiryV2'", SwitchCompat.class);
    target.mTvWalletInquiryHintV3 = Utils.findRequiredViewAsType(source, R.id.tv_wallet_inquiry_hint_v3, "field 'mTvWalletInquiryHintV3'", TextView.class);
    target.mLayoutWalletV2 = Utils.findRequiredViewAsType(source, R.id.layout_wallet_v2, "field 'mLayoutWalletV2'", RelativeLayout.class);
    target.mTvWalletHint = Utils.findRequiredViewAsType(source, R.id.tv_wallet_hint, "field 'mTvWalletHint'", TextView.class);
    target.mTvWallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet, "field 'mTvWallet'", TextView.class);
  }

  /**
   * CallSuper means any subclass that overrides unbind must still call this version, or the
   * fragment would keep references to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local and clears the field before touching the fragment. A second call
    // then sees null and throws, instead of acting on a fragment it no longer owns.
    ConfirmOrderFragV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment release its old view tree. Any fragment code that
    // touches these fields after unbind gets null.
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mTvUserName = null;
    target.mTvAddress = null;
    target.mTvPhone = null;
    target.mIvProductPic = null;
    target.mTvProductTitle = null;
    target.mTvTotal = null;
    target.mTvPrice = null;
    target.mBtConfirm = null;
    target.mRlAddressesPanel = null;
    target.mTvPrice1 = null;
    target.mTvPrice2 = null;
    target.mRgPay = null;
    target.mRgPaySort = null;
    target.mLlPaySort = null;
    target.mRgShippingWay = null;
    target.mTvShippingHint = null;
    target.mTvWholesalerPrice = null;
    target.mTvDiscountPrice = null;
    target.mCreditPartPay = null;
    target.mEtCredit = null;
    target.mScInquiry = null;
    target.mTvProductTotalPriceHint = null;
    target.mTvProductTotalPrice = null;
    target.mTvCredtHint = null;
    target.mTvCredt = null;
    target.mTvShipFeeHint = null;
    target.mTvShipFee = null;
    target.mTextView4 = null;
    target.mTvCredit = null;
    target.mTvCreditDescribe = null;
    target.mRbPartPay = null;
    target.mTvInquiryHint = null;
    target.mLayoutCreditHint = null;
    target.mTvInquiryHintV2 = null;
    target.mLayoutCredit = null;
    target.mTvWalletInquiryHint = null;
    target.mScWalletInquiry = null;
    target.mLayoutWalletHint = null;
    target.mTvWalletHintV2 = null;
    target.mTvWalletHintV3 = null;
    target.mEtWallet = null;
    target.mLayoutWalletV3 = null;
    target.mTvWalletInquiryHintV2 = null;
    target.mScWalletInquiryV2 = null;
    target.mTvWalletInquiryHintV3 = null;
    target.mLayoutWalletV2 = null;
    target.mTvWalletHint = null;
    target.mTvWallet = null;
  }
}
