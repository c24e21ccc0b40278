/*
 * Connects the fragment's RecyclerView and SwipeRefreshLayout fields to views in the inflated
 * layout by id, and unbind clears them again. A missing view or a view of the wrong type makes the
 * constructor fail.
 */
package com.calvono.qihuo.business.fragment.locked;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class UserLockedListFrag_ViewBinding implements Unbinder {
  private UserLockedListFrag target;

  @UiThread
  public UserLockedListFrag_ViewBinding(UserLockedListFrag target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLockedListFrag target = this.target;
    // target is set to null below, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
