/*
 * Connects a RequirementDetailFrag to the views in its layout for as long as that layout is in
 * use. The constructor resolves each field from the root view by id and writes it into the
 * fragment. unbind() then clears those fields and drops the fragment reference, so the views are
 * no longer reachable through the fragment. The constructor must run first, and unbind() may run
 * only once afterwards.
 */
package com.calvono.qihuo.business.fragment.requirement;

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
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.RoundTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class RequirementDetailFrag_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. It is non-null between construction and unbind(), and null
   * afterwards.
   */
  private RequirementDetailFrag target;

  /**
   * Every lookup here is required: a missing id, or a view of the wrong class, throws from the
   * constructor, so the fragment never sees some fields bound and others left null.
   */
  @UiThread
  public RequirementDetailFrag_ViewBinding(RequirementDetailFrag target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    // The two right-side toolbar texts are bound as plain TextView here. The view type only has to
    // be TextView or a subclass of it.
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", CircleImageView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", VectorCompatTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", NineGridView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", JCVideoPlayerStandard.class);
    target.mFfPicOrVideo = Utils.findRequiredViewAsType(source, R.id.ff_pic_or_video, "field 'mFfPicOrVideo'", FrameLayout.class);
    // Only checks that the divider exists. Because no class is given, the field receives it as a
    // plain View.
    target.mViewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'mViewLine1'");
    // The field mTvComment is filled from the view with id tv_watch_recommends, not from an id
    // matching its own name. Renaming either one needs this line updated.
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_watch_recommends, "field 'mTvComment'", TextView.class);
    target.mTvCommentHint = Utils.findRequiredViewAsType(source, R.id.tv_comment_hint, "field 'mTvCommentHint'", TextView.class);
    target.mTvCommentSum = Utils.findRequiredViewAsType(source, R.id.tv_comment_sum, "field 'mTvCommentSum'", TextView.class);
    target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvRecommend'", RecyclerView.class);
    target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", RoundTextView.class);
    target.mRvComments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'mRvComments'", RecyclerView.class);
    target.mSlContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'mSlContent'", ScrollView.class);
    target.mEmojiconEditText = Utils.findRequiredViewAsType(source, R.id.emojicon_edit_text, "field 'mEmojiconEditText'", EmojiconEditText.class);
    target.mEmojiBtn = Utils.findRequiredViewAsType(source, R.id.emoji_btn, "field 'mEmojiBtn'", ImageView.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'mSubmitBtn'", RoundTextView.class);
    target.mLlEmoji = Utils.findRequiredViewAsType(source, R.id.ll_emoji, "field 'mLlEmoji'", LinearLayout.class);
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
    target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    // The refresh layout's id is specific to this screen, so it and the one other layout-specific
    // id, ll below, must be present in whichever layout this binds to.
    target.mSrlRefreshRequirementDetail = Utils.findRequiredViewAsType(source, R.id.srl_refresh_requirement_detail, "field 'mSrlRefreshRequirementDetail'", SwipeRefreshLayout.class);
    target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequirementDetailFrag target = this.target;
    // Calling unbind() twice, or after a failed construction that left target null, ends here with
    // an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all the fields set in the constructor, in the same order. After this the fragment
    // holds no references to the layout's views, and a field left out of this list would keep its
    // view reachable.
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mToolbar = null;
    target.mIvPic = null;
    target.mTvNick = null;
    target.mTvTime = null;
    target.mTvAttention = null;
    target.mTvDesc = null;
    target.mNineGrid = null;
    target.mVideoPlayer = null;
    target.mFfPicOrVideo = null;
    target.mViewLine1 = null;
    target.mTvComment = null;
    target.mTvCommentHint = null;
    target.mTvCommentSum = null;
    target.mRvRecommend = null;
    target.mTvRecommend = null;
    target.mRvComments = null;
    target.mSlContent = null;
    target.mEmojiconEditText = null;
    target.mEmojiBtn = null;
    target.mSubmitBtn = null;
    target.mLlEmoji = null;
    target.mIvThumb = null;
    target.mFlVideo = null;
    target.mTvRight3 = null;
    target.mIvPlay = null;
    target.mSrlRefreshRequirementDetail = null;
    target.mLl = null;
  }
}
