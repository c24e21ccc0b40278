/*
 * Connects BusinessManagerFrag's five view fields to views looked up by id in the inflated layout,
 * then clears them again. The constructor fills each field, and unbind nulls every field and can
 * succeed only once.
 */
package com.calvono.qihuo.business.fragment.business;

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

public class BusinessManagerFrag_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private BusinessManagerFrag target;

  @UiThread
  public BusinessManagerFrag_ViewBinding(BusinessManagerFrag target, View source) {
    this.target = target;

    // Each lookup needs the id to exist with a matching view type; the quoted text names the field
    // in the error when it does not.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessManagerFrag target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so every later call hits the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
