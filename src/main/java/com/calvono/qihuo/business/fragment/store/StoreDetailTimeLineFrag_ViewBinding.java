/*
 * Connects the fragment's list and refresh-layout fields to views found under a layout root, and
 * clears them again on unbind. Each instance binds one target; a second unbind throws because the
 * target has already been released.
 */
package com.calvono.qihuo.business.fragment.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class StoreDetailTimeLineFrag_ViewBinding implements Unbinder {
  private StoreDetailTimeLineFrag target;

  @UiThread
  public StoreDetailTimeLineFrag_ViewBinding(StoreDetailTimeLineFrag target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRv'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDetailTimeLineFrag target = this.target;
    // The target reference is dropped last, so any repeated unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRv = null;
    target.mSrl = null;

    this.target = null;
  }
}
