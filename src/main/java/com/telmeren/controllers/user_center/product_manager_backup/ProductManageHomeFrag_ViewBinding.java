/*
 * Connects the views of an inflated product-management layout to the fields of a
 * ProductManageHomeFrag, using Butter Knife's generated-binding pattern. The constructor looks up
 * each view by id in the given root view and stores it straight into the fragment's fields, so the
 * layout must already be inflated when the binding is built. unbind() reverses this by setting the
 * same fields back to null. The fragment reference is the only state this object holds, and
 * clearing it makes a second unbind() fail instead of doing nothing.
 */
package com.telmeren.controllers.user_center.product_manager_backup;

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

/**
 * Owns the link to one fragment from construction until the first unbind() call.
 */
public class ProductManageHomeFrag_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings are already gone.
   */
  private ProductManageHomeFrag target;

  /**
   * Must run on the UI thread after the layout is inflated, because every lookup searches source
   * for an id.
   */
  @UiThread
  public ProductManageHomeFrag_ViewBinding(ProductManageHomeFrag target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing or the view has another type, Butter Knife
    // throws and names the field from the description string.
    target.tvManage0 = Utils.findRequiredViewAsType(source, R.id.tv_manage_0, "field 'tvManage0'", TextView.class);
    target.xtb = Utils.findRequiredViewAsType(source, R.id.xtb, "field 'xtb'", XTabLayout.class);
    target.flSort = Utils.findRequiredViewAsType(source, R.id.fl_sort, "field 'flSort'", CustomViewPager.class);
    target.vpProductManager = Utils.findRequiredViewAsType(source, R.id.vp_product_manager, "field 'vpProductManager'", CustomViewPager.class);
    target.cbCheck1 = Utils.findRequiredViewAsType(source, R.id.cb_check_1, "field 'cbCheck1'", FrameLayout.class);
    target.rlBottom1 = Utils.findRequiredViewAsType(source, R.id.rl_bottom_1, "field 'rlBottom1'", RelativeLayout.class);
    // Uses the untyped lookup, so vBg stays a plain View and no cast is checked.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.tvManage1 = Utils.findRequiredViewAsType(source, R.id.tv_manage_1, "field 'tvManage1'", TextView.class);
    target.tvManage2 = Utils.findRequiredViewAsType(source, R.id.tv_manage_2, "field 'tvManage2'", TextView.class);
    target.tvManage3 = Utils.findRequiredViewAsType(source, R.id.tv_manage_3, "field 'tvManage3'", TextView.class);
    target.flManage = Utils.findRequiredViewAsType(source, R.id.fl_manage, "field 'flManage'", FrameLayout.class);
    // Bottom group 1: select-all checkbox, checked-count text, action text, more icon and
    // right-hand container, with rlBottom1 bound above as its bar.
    target.cbSelectAll1 = Utils.findRequiredViewAsType(source, R.id.cb_select_all_1, "field 'cbSelectAll1'", CheckBox.class);
    target.tvCheckNum1 = Utils.findRequiredViewAsType(source, R.id.tv_check_num_1, "field 'tvCheckNum1'", TextView.class);
    target.tvShangjia = Utils.findRequiredViewAsType(source, R.id.tv_shangjia, "field 'tvShangjia'", TextView.class);
    target.tvMore1 = Utils.findRequiredViewAsType(source, R.id.tv_more_1, "field 'tvMore1'", ImageView.class);
    target.llRight1 = Utils.findRequiredViewAsType(source, R.id.ll_right_1, "field 'llRight1'", LinearLayout.class);
    // Bottom group 2 mirrors group 1 with its own ids, so code that switches groups must use the
    // matching numbered fields.
    target.cbSelectAll2 = Utils.findRequiredViewAsType(source, R.id.cb_select_all_2, "field 'cbSelectAll2'", CheckBox.class);
    target.cbCheck2 = Utils.findRequiredViewAsType(source, R.id.cb_check_2, "field 'cbCheck2'", FrameLayout.class);
    target.tvCheckNum2 = Utils.findRequiredViewAsType(source, R.id.tv_check_num_2, "field 'tvCheckNum2'", TextView.class);
    target.tvXiajia = Utils.findRequiredViewAsType(source, R.id.tv_xiajia, "field 'tvXiajia'", TextView.class);
    target.tvMore2 = Utils.findRequiredViewAsType(source, R.id.tv_more_2, "field 'tvMore2'", ImageView.class);
    target.llRight2 = Utils.findRequiredViewAsType(source, R.id.ll_right_2, "field 'llRight2'", LinearLayout.class);
    target.rlBottom2 = Utils.findRequiredViewAsType(source, R.id.rl_bottom_2, "field 'rlBottom2'", RelativeLayout.class);
    // Bottom group 3 has no more-icon field, unlike groups 1 and 2.
    target.cbSelectAll3 = Utils.findRequiredViewAsType(source, R.id.cb_select_all_3, "field 'cbSelectAll3'", CheckBox.class);
    target.cbCheck3 = Utils.findRequiredViewAsType(source, R.id.cb_check_3, "field 'cbCheck3'", FrameLayout.class);
    target.tvCheckNum3 = Utils.findRequiredViewAsType(source, R.id.tv_check_num_3, "field 'tvCheckNum3'", TextView.class);
    target.tvLend = Utils.findRequiredViewAsType(source, R.id.tv_lend, "field 'tvLend'", TextView.class);
    target.llRight3 = Utils.findRequiredViewAsType(source, R.id.ll_right_3, "field 'llRight3'", LinearLayout.class);
    target.rlBottom3 = Utils.findRequiredViewAsType(source, R.id.rl_bottom_3, "field 'rlBottom3'", RelativeLayout.class);
    // Remaining single views: bottom manage container, loading overlay, back icon, progress text,
    // release icon and shadow wrapper.
    target.flBottomManage = Utils.findRequiredViewAsType(source, R.id.fl_bottom_manage, "field 'flBottomManage'", FrameLayout.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvProgressInfo = Utils.findRequiredViewAsType(source, R.id.tv_progress_info, "field 'tvProgressInfo'", TextView.class);
    target.ivDeliveryRelease = Utils.findRequiredViewAsType(source, R.id.iv_delivery_release, "field 'ivDeliveryRelease'", ImageView.class);
    target.shadowLayout = Utils.findRequiredViewAsType(source, R.id.shadow_layout, "field 'shadowLayout'", ShadowLayout.class);
  }

  /**
   * Releases the fragment's references to the views so the fragment stops holding its old view
   * tree; call once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProductManageHomeFrag target = this.target;
    // A second call lands here, because the first call has already cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind() hits the guard above.
    this.target = null;

    // Every field assigned in the constructor is reset here; a field added to one list must also
    // be added to the other.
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
