/*
 * Connects UserOrdersFrag's list and refresh views to its layout by ID and releases them on
 * unbind. The constructor looks up both views as required, typed views, and unbind clears the
 * references.
 */
package com.calvono.qihuo.business.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class UserOrdersFrag_ViewBinding implements Unbinder {
  private UserOrdersFrag target;

  @UiThread
  public UserOrdersFrag_ViewBinding(UserOrdersFrag target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRv'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrdersFrag target = this.target;
    // Nulling target below makes a second unbind throw here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mSrlRefresh = null;
  }
}
