/*
 * Assigns NewsFrag's header views, the three message-category texts and the content container to
 * its fields by resource id, and nulls them all on unbind.
 */
package com.calvono.qihuo.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class NewsFrag_ViewBinding implements Unbinder {
  private NewsFrag target;

  /**
   * Each lookup is required: a view missing under source, or of another type, makes binding fail,
   * and the quoted field name is reported in the error.
   */
  @UiThread
  public NewsFrag_ViewBinding(NewsFrag target, View source) {
    this.target = target;

    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mTvSystemInfo = Utils.findRequiredViewAsType(source, R.id.tv_system_info, "field 'mTvSystemInfo'", TextView.class);
    // The field mTvComment is filled from the tv_watch_recommends id, so the field name and the id
    // differ.
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_watch_recommends, "field 'mTvComment'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    // mLlFragNew must be bound, because onBack hides it during the delayed navigation.
    target.mLlFragNew = Utils.findRequiredViewAsType(source, R.id.ll_frag_new, "field 'mLlFragNew'", LinearLayout.class);
  }

  /**
   * Releases all eight view references so NewsFrag holds no views once unbound.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewsFrag target = this.target;
    // A repeat call fails, because the first unbind has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes this binding usable only once.
    this.target = null;

    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mTvRight1 = null;
    target.mTvSystemInfo = null;
    target.mTvComment = null;
    target.mTvLike = null;
    target.mLlFragNew = null;
  }
}
