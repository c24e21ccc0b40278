/*
 * Binds the list fragment's RecyclerView and SwipeRefreshLayout by id, throwing if either is
 * missing or of another type. unbind clears both fields so the fragment no longer holds the views.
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

public class LockedManageListFrag_ViewBinding implements Unbinder {
  private LockedManageListFrag target;

  @UiThread
  public LockedManageListFrag_ViewBinding(LockedManageListFrag target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockedManageListFrag target = this.target;
    // Calling unbind twice throws here, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
