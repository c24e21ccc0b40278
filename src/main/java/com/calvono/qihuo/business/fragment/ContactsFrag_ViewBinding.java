/*
 * Assigns the views of ContactsFrag's layout to its bound fields by resource id, and clears them
 * again on unbind.
 */
package com.calvono.qihuo.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class ContactsFrag_ViewBinding implements Unbinder {
  private ContactsFrag target;

  /**
   * Looks up each id under source and fails if a view is absent or has another type; the quoted
   * field name is used in that error message.
   */
  @UiThread
  public ContactsFrag_ViewBinding(ContactsFrag target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  /**
   * Clears the fields so the fragment keeps no view references after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContactsFrag target = this.target;
    // A second unbind fails, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
