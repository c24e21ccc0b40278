/*
 * Fills the view fields of a FulfillmentDetailFrag from its inflated layout, and later releases
 * them. The constructor looks up each view by resource id inside the given root view and assigns
 * it straight into the fragment's fields, which are therefore not private there. unbind() reverses
 * that by nulling the same fields, and it can succeed only once per binding object. The only state
 * is the reference to the fragment, which is kept between the two calls.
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
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class FulfillmentDetailFrag_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills. It is set to null by unbind(), and that null is how
   * a second unbind() call is detected.
   */
  private FulfillmentDetailFrag target;

  /**
   * Must be given the root view that holds every id below. Each lookup searches inside source, so
   * a layout that lacks one of these ids fails here, at bind time, instead of leaving a null field
   * behind.
   */
  @UiThread
  public FulfillmentDetailFrag_ViewBinding(FulfillmentDetailFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view cannot be cast to the class
    // given. The quoted field name is used only to build that error message.
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left_1, "field 'mTvLeft1'", VectorCompatTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
    target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", CircleImageView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", VectorCompatTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // The description is requested as EmojiconTextView, so the view at tv_desc must be that class
    // or a subclass. If the field's type changes, the class argument here has to change with it.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", EmojiconTextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", NineGridView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", JCVideoPlayerStandard.class);
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
    target.mFfPicOrVideo = Utils.findRequiredViewAsType(source, R.id.ff_pic_or_video, "field 'mFfPicOrVideo'", FrameLayout.class);
    // This lookup gives no class, so it only checks that the divider view exists and assigns it as
    // a plain View, with no cast.
    target.mViewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'mViewLine1'");
    target.mTvFulCommentHint = Utils.findRequiredViewAsType(source, R.id.tv_ful_comment_hint, "field 'mTvFulCommentHint'", TextView.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
    target.mSlContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'mSlContent'", ScrollView.class);
    target.mEmojiconEditText = Utils.findRequiredViewAsType(source, R.id.emojicon_edit_text, "field 'mEmojiconEditText'", EmojiconEditText.class);
    target.mEmojiBtn = Utils.findRequiredViewAsType(source, R.id.emoji_btn, "field 'mEmojiBtn'", ImageView.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'mSubmitBtn'", RoundTextView.class);
    target.mLlEmoji = Utils.findRequiredViewAsType(source, R.id.ll_emoji, "field 'mLlEmoji'", LinearLayout.class);
    target.mSrlRefreshFulDetail = Utils.findRequiredViewAsType(source, R.id.srl_refresh_ful_detail, "field 'mSrlRefreshFulDetail'", SwipeRefreshLayout.class);
  }

  /**
   * Ends the link between this binding and the fragment. After this call the fragment's view
   * fields are null, so code that runs after unbinding must not touch them.
   */
  @Override
  @CallSuper
  public void unbind() {
    FulfillmentDetailFrag target = this.target;
    // A second call finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment is held in a local variable so that the field can be cleared first, which marks
    // this binding as used up.
    this.target = null;

    // These lines clear exactly the fields assigned in the constructor, in the same order. A
    // binding added above needs a matching line here, or the fragment keeps a reference to that
    // view after unbinding.
    target.mIvLeftBack = null;
    target.mTvLeft1 = null;
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mTvRight3 = null;
    target.mToolbar = null;
    target.mIvPic = null;
    target.mTvAttention = null;
    target.mTvNick = null;
    target.mTvTime = null;
    target.mTvDesc = null;
    target.mNineGrid = null;
    target.mVideoPlayer = null;
    target.mIvThumb = null;
    target.mIvPlay = null;
    target.mFlVideo = null;
    target.mFfPicOrVideo = null;
    target.mViewLine1 = null;
    target.mTvFulCommentHint = null;
    target.mRvComment = null;
    target.mSlContent = null;
    target.mEmojiconEditText = null;
    target.mEmojiBtn = null;
    target.mSubmitBtn = null;
    target.mLlEmoji = null;
    target.mSrlRefreshFulDetail = null;
  }
}
