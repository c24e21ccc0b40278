/*
 * Binds the seven PayWayByProductFrag views from a root view and later releases them. The
 * constructor looks up each id under source and assigns it to the matching field. The butterknife
 * lookup fails if an id is missing or has the wrong type. unbind nulls the same fields and may run
 * only once.
 */
package com.calvono.qihuo.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class PayWayByProductFrag_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here marks the bindings as already cleared.
   */
  private PayWayByProductFrag target;

  @UiThread
  public PayWayByProductFrag_ViewBinding(PayWayByProductFrag target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids fails during binding rather
    // than later with a null field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWayByProductFrag target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind call hits the
    // check above.
    this.target = null;

    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mToolbar = null;
    target.mIvLeftBack = null;
    target.mLlMain = null;
  }
}
