/*
 * A second unbind throws IllegalStateException because the target has already been set to null.
 * After unbind, the fragment's mRvList and mSrlRefresh are null until a new binding is made.
 */
package com.calvono.qihuo.business.fragment.order.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

/**
 * Binds the list and refresh views of DorreFenWithdrawalLogFrag. Both ids are required and must match
 * the declared view types.
 */
public class DorreFenWithdrawalLogFrag_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; while it is null, any further unbind call is refused.
   */
  private DorreFenWithdrawalLogFrag target;

  @UiThread
  public DorreFenWithdrawalLogFrag_ViewBinding(DorreFenWithdrawalLogFrag target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DorreFenWithdrawalLogFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
