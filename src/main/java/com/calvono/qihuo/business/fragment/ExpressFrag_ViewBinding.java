/*
 * Assigns the toolbar, title, right-side icons and texts, and the timeline list of ExpressFrag's
 * layout to its fields by resource id, and clears them on unbind.
 */
package com.calvono.qihuo.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class ExpressFrag_ViewBinding implements Unbinder {
  private ExpressFrag target;

  /**
   * Every lookup is required: a missing id or a view of another type makes the bind fail, and the
   * quoted field name appears in the error text.
   */
  @UiThread
  public ExpressFrag_ViewBinding(ExpressFrag target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", TextView.class);
    // Order of assignment does not matter here; each field is set independently from its own id.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvExpress = Utils.findRequiredViewAsType(source, R.id.rv_express, "field 'mRvExpress'", RecyclerView.class);
  }

  /**
   * Nulls every bound field so ExpressFrag holds no views once unbound.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExpressFrag target = this.target;
    // Guards against unbinding twice, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mToolbar = null;
    target.mRvExpress = null;
  }
}
