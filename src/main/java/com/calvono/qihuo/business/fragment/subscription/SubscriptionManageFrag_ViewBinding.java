/*
 * Connects SubscriptionManageFrag's annotated view fields to the views of an inflated layout, and
 * releases them again. The constructor looks up each of eight ids in source and assigns the typed
 * view to the matching field. unbind drops the target reference and nulls those same eight fields.
 */
package com.calvono.qihuo.business.fragment.subscription;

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

public class SubscriptionManageFrag_ViewBinding implements Unbinder {
  private SubscriptionManageFrag target;

  @UiThread
  public SubscriptionManageFrag_ViewBinding(SubscriptionManageFrag target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of another class fails construction with an
    // exception whose message includes the quoted field description.
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  /**
   * A second call throws IllegalStateException because the first call cleared target. The local
   * copy lets the fields be nulled after the stored reference is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubscriptionManageFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mToolbar = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
