/*
 * unbind clears the stored target first and only then nulls mRvList and mSrlRefresh. So a second
 * call throws IllegalStateException, and afterwards the fragment has no list or refresh view.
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
 * Binds the list and refresh views of DorreFenWalletLogFrag. It throws if either id is missing or has
 * another view type.
 */
public class DorreFenWalletLogFrag_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that is how a repeat call is detected.
   */
  private DorreFenWalletLogFrag target;

  @UiThread
  public DorreFenWalletLogFrag_ViewBinding(DorreFenWalletLogFrag target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DorreFenWalletLogFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
