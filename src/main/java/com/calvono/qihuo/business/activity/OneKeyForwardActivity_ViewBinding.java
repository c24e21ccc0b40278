/*
 * Connects OneKeyForwardActivity's view fields to the views in its layout and releases them again.
 * The constructor looks up each required view by id and casts it, and unbind clears the same
 * fields. The activity creates it through ButterKnife.bind and calls the returned Unbinder in
 * onDestroy.
 */
package com.calvono.qihuo.business.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class OneKeyForwardActivity_ViewBinding implements Unbinder {
  private OneKeyForwardActivity target;

  @UiThread
  public OneKeyForwardActivity_ViewBinding(OneKeyForwardActivity target) {
    // Searches the window's decor view, so every view added by setContentView can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneKeyForwardActivity_ViewBinding(OneKeyForwardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent or has another type. The quoted field name
    // is used in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPictureRecyclerView = Utils.findRequiredViewAsType(source, R.id.picture_recycler_view, "field 'mPictureRecyclerView'", RecyclerView.class);
    target.mActivityOneKeyForward = Utils.findRequiredViewAsType(source, R.id.activity_one_key_forward, "field 'mActivityOneKeyForward'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tvResale = Utils.findRequiredViewAsType(source, R.id.tv_resale, "field 'tvResale'", TextView.class);
    target.ivLeftBack1 = Utils.findRequiredViewAsType(source, R.id.iv_left_back_1, "field 'ivLeftBack1'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneKeyForwardActivity target = this.target;
    // A second unbind throws instead of doing nothing. target is cleared first, so the activity is
    // no longer referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mToolbar = null;
    target.mPictureRecyclerView = null;
    target.mActivityOneKeyForward = null;
    target.mRecyclerView = null;
    target.tvResale = null;
    target.ivLeftBack1 = null;
  }
}
