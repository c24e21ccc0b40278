/*
 * Binds the list fragment's recycler, swipe-refresh container and bottom selection bar to its
 * fields, and clears them again on unbind(). As with the home fragment's binding, there is one
 * required lookup per field, followed by a single release.
 */
package com.calvono.qihuo.business.product_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class ProductManageListFrag_ViewBinding implements Unbinder {
  private ProductManageListFrag target;

  /**
   * Lookups run in order and stop at the first missing or mistyped view, which throws
   * IllegalStateException. In the layout, cbCheck must be a FrameLayout and tvMore an ImageView.
   */
  @UiThread
  public ProductManageListFrag_ViewBinding(ProductManageListFrag target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", FrameLayout.class);
    target.tvCheckNum = Utils.findRequiredViewAsType(source, R.id.tv_check_num, "field 'tvCheckNum'", TextView.class);
    target.tvObtainedOrShelfOrLend = Utils.findRequiredViewAsType(source, R.id.tv_obtained_or_shelf_or_lend, "field 'tvObtainedOrShelfOrLend'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() finds target already null and throws. Otherwise every field below is
    // nulled, so the fragment no longer references views of a destroyed hierarchy.
    ProductManageListFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srlRefresh = null;
    target.cbSelectAll = null;
    target.cbCheck = null;
    target.tvCheckNum = null;
    target.tvObtainedOrShelfOrLend = null;
    target.tvMore = null;
    target.llRight = null;
    target.rlBottom = null;
  }
}
