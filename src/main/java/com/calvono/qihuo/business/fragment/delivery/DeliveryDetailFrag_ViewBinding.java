/*
 * Connects the 33 view fields of DeliveryDetailFrag to views looked up by id in the inflated
 * layout, and clears them again in unbind. The constructor must run with the root view before the
 * fragment touches any of these fields. unbind nulls the same 33 fields and works only once; a
 * second call throws. A field added to the constructor must also be nulled in unbind, or it keeps
 * its view after the bindings are cleared.
 */
package com.calvono.qihuo.business.fragment.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.ninegrid.NineGridView;
import com.xw.repo.VectorCompatTextView;
import com.dorrefen.xlhratingbar_lib.XLHRatingBar;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.RoundTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class DeliveryDetailFrag_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  private DeliveryDetailFrag target;

  @UiThread
  public DeliveryDetailFrag_ViewBinding(DeliveryDetailFrag target, View source) {
    this.target = target;

    // Top-bar views: a title, two AppCompatImageView icons, three VectorCompatTextView slots and
    // the Toolbar itself.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
    target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The iv_pic view is bound as CircleImageView, so the layout must declare that exact widget
    // type for the cast to succeed.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", CircleImageView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // Media area: a NineGridView and a JCVideoPlayerStandard, both inside the ff_pic_or_video
    // FrameLayout bound just after.
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", NineGridView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", JCVideoPlayerStandard.class);
    target.mFfPicOrVideo = Utils.findRequiredViewAsType(source, R.id.ff_pic_or_video, "field 'mFfPicOrVideo'", FrameLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mViewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'mViewLine1'");
    target.mTvReleaseComment = Utils.findRequiredViewAsType(source, R.id.tv_release_comment, "field 'mTvReleaseComment'", TextView.class);
    target.mTvCommentHint = Utils.findRequiredViewAsType(source, R.id.tv_comment_hint, "field 'mTvCommentHint'", TextView.class);
    // tv_delivery is bound as RoundTextView, not TextView, so code in the fragment may use
    // RoundTextView methods on it.
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", RoundTextView.class);
    target.mSlContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'mSlContent'", ScrollView.class);
    // Input row: an EmojiconEditText, an ImageView button and a RoundTextView submit button inside
    // the ll_emoji LinearLayout.
    target.mEmojiconEditText = Utils.findRequiredViewAsType(source, R.id.emojicon_edit_text, "field 'mEmojiconEditText'", EmojiconEditText.class);
    target.mEmojiBtn = Utils.findRequiredViewAsType(source, R.id.emoji_btn, "field 'mEmojiBtn'", ImageView.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'mSubmitBtn'", RoundTextView.class);
    target.mLlEmoji = Utils.findRequiredViewAsType(source, R.id.ll_emoji, "field 'mLlEmoji'", LinearLayout.class);
    // fl_root_view is bound as LinearLayout, whatever its name suggests; changing the layout's
    // root type breaks this cast.
    target.mFlRootView = Utils.findRequiredViewAsType(source, R.id.fl_root_view, "field 'mFlRootView'", LinearLayout.class);
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
    target.mTvLikeSum = Utils.findRequiredViewAsType(source, R.id.tv_like_sum, "field 'mTvLikeSum'", TextView.class);
    // Two separate RecyclerViews, rv_avatars and rv_recommend, each needs its own adapter and
    // layout manager in the fragment.
    target.mRvAvatars = Utils.findRequiredViewAsType(source, R.id.rv_avatars, "field 'mRvAvatars'", RecyclerView.class);
    target.mLlLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'mLlLike'", LinearLayout.class);
    target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvRecommend'", RecyclerView.class);
    // The SwipeRefreshLayout for this screen uses its own id, srl_refresh_dev_detail, rather than
    // srl_refresh.
    target.mSrlRefreshDevDetail = Utils.findRequiredViewAsType(source, R.id.srl_refresh_dev_detail, "field 'mSrlRefreshDevDetail'", SwipeRefreshLayout.class);
    // Last lookup; a missing or mistyped view here still fails the whole binding, because every
    // lookup is required.
    target.mXlbar = Utils.findRequiredViewAsType(source, R.id.xlbar, "field 'mXlbar'", XLHRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryDetailFrag target = this.target;
    // A repeated unbind call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same order as the constructor assigned them, so the fragment holds
    // no view references once bindings are cleared.
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mTvRight3 = null;
    target.mToolbar = null;
    target.mIvPic = null;
    target.mTvNick = null;
    target.mTvAttention = null;
    target.mTvTime = null;
    target.mTvDesc = null;
    target.mNineGrid = null;
    target.mVideoPlayer = null;
    target.mFfPicOrVideo = null;
    target.mViewLine1 = null;
    target.mTvReleaseComment = null;
    target.mTvCommentHint = null;
    target.mTvDelivery = null;
    target.mSlContent = null;
    target.mEmojiconEditText = null;
    target.mEmojiBtn = null;
    target.mSubmitBtn = null;
    target.mLlEmoji = null;
    target.mFlRootView = null;
    target.mIvThumb = null;
    target.mFlVideo = null;
    target.mTvLikeSum = null;
    target.mRvAvatars = null;
    target.mLlLike = null;
    target.mRvRecommend = null;
    target.mSrlRefreshDevDetail = null;
    target.mXlbar = null;
  }
}
