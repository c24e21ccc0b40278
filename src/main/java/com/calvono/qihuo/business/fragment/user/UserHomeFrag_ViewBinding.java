/*
 * Connects each of UserHomeFrag's bound view fields to its view in an inflated layout and later
 * clears them again. The constructor looks up every id in the source view with
 * Utils.findRequiredViewAsType, which fails at bind time if a view is missing or has another type,
 * rather than leaving a null field for later code. unbind may run only once per binding: it drops
 * the stored target first, then sets every bound field back to null so the fragment no longer
 * holds views after its view is gone.
 */
package com.calvono.qihuo.business.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CircleImageView;

public class UserHomeFrag_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null after unbind, which marks this binding as already cleared.
   */
  private UserHomeFrag target;

  @UiThread
  public UserHomeFrag_ViewBinding(UserHomeFrag target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view is missing or of the wrong
    // type.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left_1, "field 'mTvLeft1'", VectorCompatTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
    target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    target.mFlAttention = Utils.findRequiredViewAsType(source, R.id.fl_attention, "field 'mFlAttention'", FrameLayout.class);
    target.mFlPrivateChat = Utils.findRequiredViewAsType(source, R.id.fl_private_chat, "field 'mFlPrivateChat'", FrameLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mCollapsing = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'mCollapsing'", CollapsingToolbarLayout.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeFrag target = this.target;
    // A second unbind call lands here and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding cannot be reused even if a later step fails.
    this.target = null;

    // Every field set in the constructor is reset here, one for one.
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mRlTop = null;
    target.mRvList = null;
    target.mIvLeftBack = null;
    target.mTvLeft1 = null;
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mTvRight3 = null;
    target.mToolbar = null;
    target.mTvAttention = null;
    target.mFlAttention = null;
    target.mFlPrivateChat = null;
    target.mLlBottom = null;
    target.mCollapsing = null;
    target.mSrl = null;
  }
}
