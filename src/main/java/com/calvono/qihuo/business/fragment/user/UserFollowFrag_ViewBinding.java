/*
 * Attaches the title, the list, the refresh layout and the right-hand toolbar button from an
 * inflated layout to the matching fields of UserFollowFrag, looking each view up by id and type.
 * unbind releases the fragment and sets those four fields back to null.
 */
package com.calvono.qihuo.business.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class UserFollowFrag_ViewBinding implements Unbinder {
  private UserFollowFrag target;

  @UiThread
  public UserFollowFrag_ViewBinding(UserFollowFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType needs the view to exist and be of the given type; the string names
    // the field it is filling.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFollowFrag target = this.target;
    // Unbinding works once per binding: target is cleared on the first call, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
    target.mTvRight1 = null;
  }
}
