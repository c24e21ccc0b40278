/*
 * Fills FactoryProductFrag's view fields with views found by id in the inflated layout, and sets
 * them back to null on unbind. The constructor must run on the UI thread after the layout exists,
 * and unbind may be called only once.
 */
package com.calvono.qihuo.business.fragment.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class FactoryProductFrag_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind.
   */
  private FactoryProductFrag target;

  @UiThread
  public FactoryProductFrag_ViewBinding(FactoryProductFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id under source and fails with the quoted field name if
    // the view is missing or of the wrong type, so after the constructor every field is non-null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvRequirement = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvRequirement'", RecyclerView.class);
    target.mSrlRequirement = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRequirement'", SwipeRefreshLayout.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactoryProductFrag target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields read null, a case the toolbar checks in requestDatas
    // allow for.
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mToolbar = null;
    target.mRvRequirement = null;
    target.mSrlRequirement = null;
    target.mTvRight2 = null;
  }
}
