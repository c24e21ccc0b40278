/*
 * Binds and unbinds the list, refresh layout, title and toolbar views of a NewestProductFrag. The
 * constructor finds each view by id in the given root and assigns it to the fragment, failing if a
 * view is missing or of another type. unbind clears those four fields once and throws if it is
 * called again.
 */
package com.calvono.qihuo.business.fragment.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class NewestProductFrag_ViewBinding implements Unbinder {
  private NewestProductFrag target;

  @UiThread
  public NewestProductFrag_ViewBinding(NewestProductFrag target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRv'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrl'", SwipeRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewestProductFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared first so that a second unbind fails at the null check above.
    this.target = null;

    target.mRv = null;
    target.mSrl = null;
    target.mTvTitle = null;
    target.mToolbar = null;
  }
}
