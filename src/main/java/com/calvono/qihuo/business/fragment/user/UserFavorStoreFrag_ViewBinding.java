/*
 * Attaches the recycler view and the swipe-refresh layout of an inflated UserFavorStoreFrag layout
 * to the fragment's fields, looking each up by id, and unbind later sets both fields back to null
 * so the fragment stops holding those views.
 */
package com.calvono.qihuo.business.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class UserFavorStoreFrag_ViewBinding implements Unbinder {
  private UserFavorStoreFrag target;

  @UiThread
  public UserFavorStoreFrag_ViewBinding(UserFavorStoreFrag target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFavorStoreFrag target = this.target;
    // Unbinding works once per binding: target is cleared on the first call, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
