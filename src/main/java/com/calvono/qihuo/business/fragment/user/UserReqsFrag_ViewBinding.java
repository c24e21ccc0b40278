/*
 * Finds each header, list and refresh view of UserReqsFrag by id in the given root view and stores
 * it in the matching field, then clears all of them on unbind. The constructor must run before the
 * fragment uses those fields, and unbind may run only once.
 */
package com.calvono.qihuo.business.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class UserReqsFrag_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null to mark the binding as cleared.
   */
  private UserReqsFrag target;

  @UiThread
  public UserReqsFrag_ViewBinding(UserReqsFrag target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing from source or the view is of
    // another type, so the layout must contain all seven ids.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mRvRequirement = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvRequirement'", RecyclerView.class);
    target.mSrlRequirement = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRequirement'", SwipeRefreshLayout.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserReqsFrag target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the old views.
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mRvRequirement = null;
    target.mSrlRequirement = null;
    target.mTvRight2 = null;
  }
}
