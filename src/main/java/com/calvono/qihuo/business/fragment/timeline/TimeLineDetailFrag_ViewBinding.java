/*
 * Connects TimeLineDetailFrag's view fields to the views of its inflated layout, and releases them
 * later. The constructor fills 35 fields by id, each through a required lookup with a typed cast.
 * unbind clears the stored target and then sets those same 35 fields to null, so the fragment
 * keeps no view references once unbound.
 */
package com.calvono.qihuo.business.fragment.timeline;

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

public class TimeLineDetailFrag_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and non-null until unbind; unbind treats null here as a sign of a
   * repeated call.
   */
  private TimeLineDetailFrag target;

  @UiThread
  public TimeLineDetailFrag_ViewBinding(TimeLineDetailFrag target, View source) {
    this.target = target;

    // A missing id or a view of a different class makes construction fail, with the quoted field
    // name in the error text. The layout therefore has to contain every id below with a matching
    // widget class.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    // tv_right_1 is bound as a plain TextView here, while tv_right_3 below is cast to
    // VectorCompatTextView, so the layout's widget classes for these two ids differ.
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", CircleImageView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", VectorCompatTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // The field name and the id differ: mBtAttention receives the tv_attention view, typed as a
    // TextView rather than a button class.
    target.mBtAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mBtAttention'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", NineGridView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", JCVideoPlayerStandard.class);
    target.mFfPicOrVideo = Utils.findRequiredViewAsType(source, R.id.ff_pic_or_video, "field 'mFfPicOrVideo'", FrameLayout.class);
    target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvCommentNum'", TextView.class);
    // mRvComment is bound to rv_recommend, so renaming either the field or the layout id has to
    // keep this pairing.
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvComment'", RecyclerView.class);
    target.mIvComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'mIvComment'", AppCompatImageView.class);
    // mTvComment is bound to tv_go_to_comment, another case where the field name does not mirror
    // its id.
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_go_to_comment, "field 'mTvComment'", TextView.class);
    target.mLlLikeOrComment = Utils.findRequiredViewAsType(source, R.id.ll_like_or_comment, "field 'mLlLikeOrComment'", LinearLayout.class);
    target.mTvLikeSum = Utils.findRequiredViewAsType(source, R.id.tv_like_sum, "field 'mTvLikeSum'", TextView.class);
    target.mRvAvatars = Utils.findRequiredViewAsType(source, R.id.rv_avatars, "field 'mRvAvatars'", RecyclerView.class);
    target.mLlLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'mLlLike'", LinearLayout.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
    // The emoji button, the EmojiconEditText and the RoundTextView submit button are cast to those
    // exact classes, so the layout must declare the library and app widgets, not plain views.
    target.mEmojiBtn = Utils.findRequiredViewAsType(source, R.id.emoji_btn, "field 'mEmojiBtn'", ImageView.class);
    target.mEmojiconEditText = Utils.findRequiredViewAsType(source, R.id.emojicon_edit_text, "field 'mEmojiconEditText'", EmojiconEditText.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'mSubmitBtn'", RoundTextView.class);
    target.mLlEmoji = Utils.findRequiredViewAsType(source, R.id.ll_emoji, "field 'mLlEmoji'", LinearLayout.class);
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
    target.mSlContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'mSlContent'", ScrollView.class);
    target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    // The pull-to-refresh container for this screen has its own id, srl_refresh_timeline_detail,
    // and not the srl_refresh used by the subscription list.
    target.mSrlRefreshTimelineDetail = Utils.findRequiredViewAsType(source, R.id.srl_refresh_timeline_detail, "field 'mSrlRefreshTimelineDetail'", SwipeRefreshLayout.class);
    // iv_like is cast to CircleImageView, the same class as iv_pic above, not the ImageView used
    // for the thumbnail and play icon.
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", CircleImageView.class);
    target.mTvItemUncommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_item_uncomment_number, "field 'mTvItemUncommentNumber'", TextView.class);
  }

  /**
   * Clears the fields in the same order they were bound. Calling it twice throws
   * IllegalStateException, because target is set to null before any field is cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TimeLineDetailFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mToolbar = null;
    target.mIvPic = null;
    target.mTvNick = null;
    target.mTvTime = null;
    target.mBtAttention = null;
    target.mTvDesc = null;
    target.mNineGrid = null;
    target.mVideoPlayer = null;
    target.mFfPicOrVideo = null;
    target.mTvCommentNum = null;
    target.mRvComment = null;
    target.mIvComment = null;
    target.mTvComment = null;
    target.mLlLikeOrComment = null;
    target.mTvLikeSum = null;
    target.mRvAvatars = null;
    target.mLlLike = null;
    target.mTvRight2 = null;
    target.mRootView = null;
    target.mEmojiBtn = null;
    target.mEmojiconEditText = null;
    target.mSubmitBtn = null;
    target.mLlEmoji = null;
    target.mIvThumb = null;
    target.mFlVideo = null;
    target.mSlContent = null;
    target.mTvRight3 = null;
    target.mIvPlay = null;
    target.mSrlRefreshTimelineDetail = null;
    target.mIvLike = null;
    target.mTvItemUncommentNumber = null;
  }
}
