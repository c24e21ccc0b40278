/*
 * Binds the title text view and the RecyclerView list of a UserLikeFrag from a root view by id,
 * and clears both fields again when unbind is called.
 */
package com.calvono.qihuo.business.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class UserLikeFrag_ViewBinding implements Unbinder {
  private UserLikeFrag target;

  @UiThread
  public UserLikeFrag_ViewBinding(UserLikeFrag target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type, naming the field in the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLikeFrag target = this.target;
    // A second unbind fails here, because the first call set target to null before clearing the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvList = null;
  }
}
