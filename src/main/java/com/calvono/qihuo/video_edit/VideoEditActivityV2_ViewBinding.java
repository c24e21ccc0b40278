package com.calvono.qihuo.video_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;
import com.wei.android.lib.colorview.view.ColorTextView;

/**
 * Binds VideoEditActivityV2's view fields to views from its layout, and clears them again on unbind.
 */
public class VideoEditActivityV2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). A second unbind() finds null and throws.
   */
  private VideoEditActivityV2 target;

  @UiThread
  public VideoEditActivityV2_ViewBinding(VideoEditActivityV2 target) {
    // Looks up every id in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view is required. A missing id, or a view of the wrong class, throws here, and the
   * message names the field.
   */
  @UiThread
  public VideoEditActivityV2_ViewBinding(VideoEditActivityV2 target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mPositionIcon = Utils.findRequiredViewAsType(source, R.id.positionIcon, "field 'mPositionIcon'", ImageView.class);
    target.mUVideoView = Utils.findRequiredViewAsType(source, R.id.uVideoView, "field 'mUVideoView'", VideoView.class);
    target.mIdSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.id_seekBarLayout, "field 'mIdSeekBarLayout'", FrameLayout.class);
    target.mIdRvId = Utils.findRequiredViewAsType(source, R.id.id_rv_id, "field 'mIdRvId'", RecyclerView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", FrameLayout.class);
    target.mPreVw = Utils.findRequiredViewAsType(source, R.id.pre_vw, "field 'mPreVw'", VideoView.class);
    target.mTvProgressInfo = Utils.findRequiredViewAsType(source, R.id.tv_progress_info, "field 'mTvProgressInfo'", TextView.class);
    target.mIvEditMode = Utils.findRequiredViewAsType(source, R.id.iv_edit_mode, "field 'mIvEditMode'", ImageView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", FrameLayout.class);
    // The layout must declare tv_preview as a ColorTextView. A plain TextView fails the type
    // check.
    target.mTvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'mTvPreview'", ColorTextView.class);
    target.mTvCut = Utils.findRequiredViewAsType(source, R.id.tv_cut, "field 'mTvCut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the field before the views, so the binding drops its activity reference even partway
    // through.
    VideoEditActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity keeps no views after unbind.
    target.mIvBack = null;
    target.mIvFinish = null;
    target.mPositionIcon = null;
    target.mUVideoView = null;
    target.mIdSeekBarLayout = null;
    target.mIdRvId = null;
    target.mLayoutBottom = null;
    target.mPreVw = null;
    target.mTvProgressInfo = null;
    target.mIvEditMode = null;
    target.mRlLoading = null;
    target.mTvPreview = null;
    target.mTvCut = null;
  }
}
