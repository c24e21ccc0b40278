/*
 * Binds the views of a product-management home fragment's layout to that fragment's fields, and
 * clears them again later. The constructor looks up each view by id inside the given root view and
 * writes it straight into a field of the fragment, so those fields cannot be private. unbind()
 * then nulls every one of those fields and drops the fragment reference. Construct one instance
 * per inflated view, and call unbind() once when that view is torn down, because a second call
 * throws.
 */
package com.calvono.qihuo.business.product_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dd.ShadowLayout;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CustomViewPager;

public class ProductManageHomeFrag_ViewBinding implements Unbinder {
  /**
   * Set only from construction until unbind(); null here marks the binding as already released.
   */
  private ProductManageHomeFrag target;

  /**
   * Every lookup is required: ButterKnife's Utils throws IllegalStateException if an id is absent
   * from source or the view is not of the requested class. The quoted field description is what
   * names the failing field in that message. Binding stops at the first failure, so fields
   * assigned earlier may already be set when a later lookup throws. The constructor is marked to
   * run on the main thread, where view access belongs.
   */
  @UiThread
  public ProductManageHomeFrag_ViewBinding(ProductManageHomeFrag target, View source) {
    this.target = target;

    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tvManage0 = Utils.findRequiredViewAsType(source, R.id.tv_manage_0, "field 'tvManage0'", TextView.class);
    target.xtb = Utils.findRequiredViewAsType(source, R.id.xtb, "field 'xtb'", XTabLayout.class);
    target.flSort = Utils.findRequiredViewAsType(source, R.id.fl_sort, "field 'flSort'", CustomViewPager.class);
    target.vpProductManager = Utils.findRequiredViewAsType(source, R.id.vp_product_manager, "field 'vpProductManager'", CustomViewPager.class);
    // The cbCheck fields are requested as FrameLayout, not CheckBox, so the layout must declare
    // these ids as FrameLayout or a subclass or the type check fails.
    target.cbCheck1 = Utils.findRequiredViewAsType(source, R.id.cb_check_1, "field 'cbCheck1'", FrameLayout.class);
    target.rlBottom1 = Utils.findRequiredViewAsType(source, R.id.rl_bottom_1, "field 'rlBottom1'", RelativeLayout.class);
    // findRequiredView takes no class, so vBg is kept as a plain View and no type check is applied
    // to it.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.tvManage1 = Utils.findRequiredViewAsType(source, R.id.tv_manage_1, "field 'tvManage1'", TextView.class);
    target.tvManage2 = Utils.findRequiredViewAsType(source, R.id.tv_manage_2, "field 'tvManage2'", TextView.class);
    target.tvManage3 = Utils.findRequiredViewAsType(source, R.id.tv_manage_3, "field 'tvManage3'", TextView.class);
    target.flManage = Utils.findRequiredViewAsType(source, R.id.fl_manage, "field 'flManage'", FrameLayout.class);
    target.cbSelectAll1 = Utils.findRequiredViewAsType(source, R.id.cb_select_all_1, "field 'cbSelectAll1'", CheckBox.class);
    target.tvCheckNum1 = Utils.findRequiredViewAsType(source, R.id.tv_check_num_1, "field 'tvCheckNum1'", TextView.class);
    target.tvShangjia = Utils.findRequiredViewAsType(source, R.id.tv_shangjia, "field 'tvShangjia'", TextView.class);
    // tvMore1 is requested as ImageView, so the view behind this id must be an ImageView or a
    // subclass despite the tv prefix.
    target.tvMore1 = Utils.findRequiredViewAsType(source, R.id.tv_more_1, "field 'tvMore1'", ImageView.class);
    target.llRight1 = Utils.findRequiredViewAsType(source, R.id.ll_right_1, "field 'llRight1'", LinearLayout.class);
    target.cbSelectAll2 = Utils.findRequiredViewAsType(source, R.id.cb_select_all_2, "field 'cbSelectAll2'", CheckBox.class);
    target.cbCheck2 = Utils.findRequiredViewAsType(source, R.id.cb_check_2, "field 'cbCheck2'", FrameLayout.class);
    target.tvCheckNum2 = Utils.findRequiredViewAsType(source, R.id.tv_check_num_2, "field 'tvCheckNum2'", TextView.class);
    target.tvXiajia = Utils.findRequiredViewAsType(source, R.id.tv_xiajia, "field 'tvXiajia'", TextView.class);
    target.tvMore2 = Utils.findRequiredViewAsType(source, R.id.tv_more_2, "field 'tvMore2'", ImageView.class);
    target.llRight2 = Utils.findRequiredViewAsType(source, R.id.ll_right_2, "field 'llRight2'", LinearLayout.class);
    target.rlBottom2 = Utils.findRequiredViewAsType(source, R.id.rl_bottom_2, "field 'rlBottom2'", RelativeLayout.class);
    target.cbSelectAll3 = Utils.findRequiredViewAsType(source, R.id.cb_select_all_3, "field 'cbSelectAll3'", CheckBox.class);
    target.cbCheck3 = Utils.findRequiredViewAsType(source, R.id.cb_check_3, "field 'cbCheck3'", FrameLayout.class);
    target.tvCheckNum3 = Utils.findRequiredViewAsType(source, R.id.tv_check_num_3, "field 'tvCheckNum3'", TextView.class);
    target.tvLend = Utils.findRequiredViewAsType(source, R.id.tv_lend, "field 'tvLend'", TextView.class);
    target.llRight3 = Utils.findRequiredViewAsType(source, R.id.ll_right_3, "field 'llRight3'", LinearLayout.class);
    target.rlBottom3 = Utils.findRequiredViewAsType(source, R.id.rl_bottom_3, "field 'rlBottom3'", RelativeLayout.class);
    target.flBottomManage = Utils.findRequiredViewAsType(source, R.id.fl_bottom_manage, "field 'flBottomManage'", FrameLayout.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvProgressInfo = Utils.findRequiredViewAsType(source, R.id.tv_progress_info, "field 'tvProgressInfo'", TextView.class);
    target.ivDeliveryRelease = Utils.findRequiredViewAsType(source, R.id.iv_delivery_release, "field 'ivDeliveryRelease'", ImageView.class);
    target.shadowLayout = Utils.findRequiredViewAsType(source, R.id.shadow_layout, "field 'shadowLayout'", ShadowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets this.target be cleared before the fields are. A null here means
    // unbind() already ran, so a repeated call throws instead of passing silently.
    ProductManageHomeFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding views of a destroyed hierarchy, so
    // that hierarchy can be collected. Code that reads these fields after unbind() gets null.
    target.ivSearch = null;
    target.tvManage0 = null;
    target.xtb = null;
    target.flSort = null;
    target.vpProductManager = null;
    target.cbCheck1 = null;
    target.rlBottom1 = null;
    target.vBg = null;
    target.tvManage1 = null;
    target.tvManage2 = null;
    target.tvManage3 = null;
    target.flManage = null;
    target.cbSelectAll1 = null;
    target.tvCheckNum1 = null;
    target.tvShangjia = null;
    target.tvMore1 = null;
    target.llRight1 = null;
    target.cbSelectAll2 = null;
    target.cbCheck2 = null;
    target.tvCheckNum2 = null;
    target.tvXiajia = null;
    target.tvMore2 = null;
    target.llRight2 = null;
    target.rlBottom2 = null;
    target.cbSelectAll3 = null;
    target.cbCheck3 = null;
    target.tvCheckNum3 = null;
    target.tvLend = null;
    target.llRight3 = null;
    target.rlBottom3 = null;
    target.flBottomManage = null;
    target.flLoading = null;
    target.ivBack = null;
    target.tvProgressInfo = null;
    target.ivDeliveryRelease = null;
    target.shadowLayout = null;
  }
}
