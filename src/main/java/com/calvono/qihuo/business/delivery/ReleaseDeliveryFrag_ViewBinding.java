/*
 * Finds the 24 views that ReleaseDeliveryFrag uses by id in the given root view and assigns each
 * to the fragment field of the same name. Each view is cast to the exact type the field needs,
 * including the custom MyKeyBoardView, ColorTextView and ColorButton, and findRequiredViewAsType
 * fails on a missing id or a mismatched type. unbind clears every one of those fields and the
 * stored target, so the fragment must not touch them afterwards. A new view field needs an entry
 * both in the constructor and in unbind.
 */
package com.calvono.qihuo.business.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.keyboard.MyKeyBoardView;

public class ReleaseDeliveryFrag_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null afterwards marks the binding as released.
   */
  private ReleaseDeliveryFrag target;

  @UiThread
  public ReleaseDeliveryFrag_ViewBinding(ReleaseDeliveryFrag target, View source) {
    this.target = target;

    // Every lookup goes through findRequiredViewAsType, so the layout must contain each id with a
    // compatible view type, or binding fails here.
    target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.ivChooseCategory = Utils.findRequiredViewAsType(source, R.id.iv_choose_category, "field 'ivChooseCategory'", ImageView.class);
    target.llChooseCategory = Utils.findRequiredViewAsType(source, R.id.ll_choose_category, "field 'llChooseCategory'", LinearLayout.class);
    target.ivChooseSpec = Utils.findRequiredViewAsType(source, R.id.iv_choose_spec, "field 'ivChooseSpec'", ImageView.class);
    target.llChooseSpec = Utils.findRequiredViewAsType(source, R.id.ll_choose_spec, "field 'llChooseSpec'", LinearLayout.class);
    target.ivSetPrice = Utils.findRequiredViewAsType(source, R.id.iv_set_price, "field 'ivSetPrice'", ImageView.class);
    target.llSetPrice = Utils.findRequiredViewAsType(source, R.id.ll_set_price, "field 'llSetPrice'", LinearLayout.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.flInputPricePanel = Utils.findRequiredViewAsType(source, R.id.fl_input_price_panel, "field 'flInputPricePanel'", FrameLayout.class);
    target.tvWang = Utils.findRequiredViewAsType(source, R.id.tv_wang, "field 'tvWang'", ColorTextView.class);
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", ColorTextView.class);
    target.llPriceSwitchPanel = Utils.findRequiredViewAsType(source, R.id.ll_price_switch_panel, "field 'llPriceSwitchPanel'", LinearLayout.class);
    target.tvInquiryPricePreview = Utils.findRequiredViewAsType(source, R.id.tv_inquiry_price_preview, "field 'tvInquiryPricePreview'", TextView.class);
    target.rlOnePrice = Utils.findRequiredViewAsType(source, R.id.rl_one_price, "field 'rlOnePrice'", RelativeLayout.class);
    // The layout's view under keyboard_view must be a MyKeyBoardView, or this cast fails during
    // binding.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", MyKeyBoardView.class);
    target.flKeyboard = Utils.findRequiredViewAsType(source, R.id.fl_keyboard, "field 'flKeyboard'", FrameLayout.class);
    target.btReleaseDelivery = Utils.findRequiredViewAsType(source, R.id.bt_release_delivery, "field 'btReleaseDelivery'", ColorButton.class);
    target.rvDeliveryChoose = Utils.findRequiredViewAsType(source, R.id.rv_delivery_choose, "field 'rvDeliveryChoose'", RecyclerView.class);
    target.flDeliveryHome = Utils.findRequiredViewAsType(source, R.id.fl_delivery_home, "field 'flDeliveryHome'", FrameLayout.class);
    target.tvCategoryHint = Utils.findRequiredViewAsType(source, R.id.tv_category_hint, "field 'tvCategoryHint'", TextView.class);
    target.tvSpecHint = Utils.findRequiredViewAsType(source, R.id.tv_spec_hint, "field 'tvSpecHint'", TextView.class);
    target.tvPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_price_hint, "field 'tvPriceHint'", TextView.class);
  }

  /**
   * Clears the target reference first and then nulls the same 24 fields the constructor set.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReleaseDeliveryFrag target = this.target;
    // A repeated unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftBack = null;
    target.tvTitle = null;
    target.etDesc = null;
    target.ivChooseCategory = null;
    target.llChooseCategory = null;
    target.ivChooseSpec = null;
    target.llChooseSpec = null;
    target.ivSetPrice = null;
    target.llSetPrice = null;
    target.etPrice = null;
    target.flInputPricePanel = null;
    target.tvWang = null;
    target.tvYuan = null;
    target.llPriceSwitchPanel = null;
    target.tvInquiryPricePreview = null;
    target.rlOnePrice = null;
    target.keyboardView = null;
    target.flKeyboard = null;
    target.btReleaseDelivery = null;
    target.rvDeliveryChoose = null;
    target.flDeliveryHome = null;
    target.tvCategoryHint = null;
    target.tvSpecHint = null;
    target.tvPriceHint = null;
  }
}
