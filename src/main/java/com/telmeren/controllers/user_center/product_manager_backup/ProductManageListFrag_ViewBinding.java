/*
 * Binds the list screen of ProductManageListFrag, which has a RecyclerView inside a
 * SwipeRefreshLayout plus one bottom bar with a select-all checkbox, a count, an action text and a
 * more icon. The constructor fills these six fields from the inflated root, and unbind() nulls
 * them once and rejects any later call.
 */
package com.telmeren.controllers.user_center.product_manager_backup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class ProductManageListFrag_ViewBinding implements Unbinder {
  private ProductManageListFrag target;

  @UiThread
  public ProductManageListFrag_ViewBinding(ProductManageListFrag target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.tvCheckNum = Utils.findRequiredViewAsType(source, R.id.tv_check_num, "field 'tvCheckNum'", TextView.class);
    target.tvObtainedOrShelfOrLend = Utils.findRequiredViewAsType(source, R.id.tv_obtained_or_shelf_or_lend, "field 'tvObtainedOrShelfOrLend'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductManageListFrag target = this.target;
    // Guards against a second unbind(), since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same six fields the constructor set, so the fragment does not keep its old views.
    target.rvList = null;
    target.srlRefresh = null;
    target.cbSelectAll = null;
    target.tvCheckNum = null;
    target.tvObtainedOrShelfOrLend = null;
    target.tvMore = null;
  }
}
