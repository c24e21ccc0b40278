/*
 * Shows one timeline post in detail: its text, time, image grid or video thumbnail, author with a
 * follow button, a row of liker avatars and a comment list, plus an emoji input bar for commenting
 * or replying. The post id is put into the arguments by getInstance and read in onAttach, and
 * every post, like and comment request below uses it. After the views bind, initDatasAfterViews
 * builds the adapters and calls refreshDatas, which sends the post request and the likers request
 * one after the other without waiting. Pull-to-refresh and a successful like repeat that pair. The
 * callbacks write into the shared fields mTimeLine, mComments, mUserList and commentSum, while
 * mToUserId decides whether submitted text becomes a comment or a reply.
 */
package com.calvono.qihuo.business.fragment.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.EditReqDeliveryTimeLineAct;
import com.calvono.qihuo.business.adapter.DetailCommentAdapter;
import com.calvono.qihuo.business.adapter.LikeUserAdapter;
import com.calvono.qihuo.business.controller.TimeLineController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.fragment.user.UserLikeFrag;
import com.calvono.qihuo.business.service.follow.FollowService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.NoNullUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.UserBean;
import com.calvono.qihuo.dto.timeline.Comment;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.IntegralManagerHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.RoundTextView;
import com.calvono.qihuo.widget.pop.CommonPopupWindow;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the toolbar, follow, like, avatar, comment and video views
 * through onClick; the comment list and the refresh layout use the inner listener classes at the
 * end.
 */
public class TimeLineDetailFrag extends BaseFragment implements View.OnClickListener {
  @BindView(R.id.ff_pic_or_video) FrameLayout mFfPicOrVideo;
  @BindView(R.id.iv_play) ImageView mIvPlay;

  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.rv_recommend) RecyclerView mRvComment;
  @BindView(R.id.iv_pic) CircleImageView mIvPic;
  @Override protected int getLayoutId() {
    return R.layout.frag_timeline_detail;
  }

  @BindView(R.id.tv_time) TextView mTvTime;
  @BindView(R.id.nineGrid) NineGridView mNineGrid;
  @BindView(R.id.fl_video) FrameLayout mFlVideo;
  @BindView(R.id.iv_thumb) ImageView mIvThumb;
  @BindView(R.id.tv_desc) TextView mTvDesc;
  @BindView(R.id.tv_nick) VectorCompatTextView mTvNick;
  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.tv_right_1) TextView mTvRight1;
  @BindView(R.id.tv_right_2) TextView mTvRight2;
  @BindView(R.id.iv_right_1) AppCompatImageView mIvRight1;
  @BindView(R.id.iv_right_2) AppCompatImageView mIvRight2;
  @BindView(R.id.iv_like) CircleImageView mIvLike;
  @BindView(R.id.rv_avatars) RecyclerView mRvAvatars;
  @BindView(R.id.video_player) JCVideoPlayerStandard mVideoPlayer;
  @BindView(R.id.ll_like) LinearLayout mLlLike;
  @BindView(R.id.tv_like_sum) TextView mTvLikeSum;
  @BindView(R.id.iv_comment) AppCompatImageView mIvComment;
  @BindView(R.id.tv_go_to_comment) TextView mTvComment;
  @BindView(R.id.ll_like_or_comment) LinearLayout mLlLikeOrComment;
  @BindView(R.id.root_view) LinearLayout mRootView;
  @BindView(R.id.emojicon_edit_text) EmojiconEditText mEmojiconEditText;
  @BindView(R.id.emoji_btn) ImageView mEmojiBtn;
  @BindView(R.id.submit_btn) RoundTextView mSubmitBtn;
  @BindView(R.id.ll_emoji) LinearLayout mLlEmoji;
  @BindView(R.id.sl_content) ScrollView mSlContent;
  @BindView(R.id.tv_right_3) VectorCompatTextView mTvRight3;
  @BindView(R.id.tv_comment_num) TextView mTvCommentNum;
  @BindView(R.id.tv_item_uncomment_number) TextView mTvItemUncommentNumber;
  @BindView(R.id.srl_refresh_timeline_detail) SwipeRefreshLayout mSrlRefreshTimelineDetail;
  @BindView(R.id.tv_attention)
  TextView mBtAttention;

  /**
   * Bundle key under which getInstance stores the post id and onAttach reads it back.
   */
  private static final String TIME_LINE_ID_FLAG = "TIME_LINE_ID_FLAG";
  /**
   * Holds the menu view inflated by the most recent showComment call; each call inflates a new
   * one.
   */
  public View contentView;
  /**
   * The comment/like menu; it is kept in a field so a tap while it is showing does nothing new,
   * and so its item handlers can dismiss it.
   */
  private CommonPopupWindow popupWindow;
  /**
   * Post id for all post requests; it stays 0 when no arguments or a 0 id were given, because
   * onAttach returns before assigning.
   */
  private int mTid;

  private DetailCommentAdapter mCommentAdapter;
  public LikeUserAdapter mUserAdapter;
  /**
   * Backing list of mCommentAdapter; it is cleared and refilled in place so the adapter keeps
   * seeing the same list object.
   */
  private List<Comment> mComments;
  /**
   * Backing list of mUserAdapter for the liker avatars, refilled in place by requestLikeUsers.
   */
  private List<UserBean> mUserList;
  /**
   * Last post loaded by requestTimeLine(false); it is null until the first successful load, so
   * click handlers check it first.
   */
  private TimeLine mTimeLine;
  /**
   * Null means the next submit is a plain comment; a tap on another user's comment sets it, and
   * resetEtContent clears it after a successful reply.
   */
  private Integer mToUserId;

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    // Bundle.getInt yields 0 for a missing key, so 0 is treated the same as no id.
    if (getArguments() == null || getArguments().getInt(TIME_LINE_ID_FLAG) == 0)
      return;
    mTid = getArguments().getInt(TIME_LINE_ID_FLAG);
  }

  @Override public boolean onBack() {
    // JCVideoPlayerStandard.backPress() reports whether the player used the back press itself,
    // such as leaving fullscreen; the negated result goes back to the base fragment.
    return !JCVideoPlayerStandard.backPress();
  }

  public static TimeLineDetailFrag getInstance(int tid) {
    TimeLineDetailFrag fragment = new TimeLineDetailFrag();
    Bundle args = new Bundle();
    args.putInt(TIME_LINE_ID_FLAG, tid);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The lists must exist before initDatasAfterViews, because both adapters wrap these same
   * instances.
   */
  @Override protected void initDatasBeforeViews() {
    mUserList = new ArrayList<UserBean>();
    mComments = new ArrayList<Comment>();
  }

  /**
   * The adapters are created here before refreshDatas runs, because the request callbacks call
   * notifyDataSetChanged on them.
   */
  @Override protected void initDatasAfterViews() {
    initTop();
    initUserLikes();
    initEmotionKeyboard();
    ViewHelper.getInstance().initSwipeRefreshLayout(mSrlRefreshTimelineDetail);
    mEmojiconEditText.setHint("请输入...");

    mCommentAdapter = new DetailCommentAdapter(R.layout.item_detail_comment, mComments);
    // Turns off the comment list's own vertical scrolling, so scroll gestures go to the views
    // around it.
    mRvComment.setLayoutManager(new LinearLayoutManager(mActivity) {
      @Override public boolean canScrollVertically() {
        return false;
      }
    });
    mRvComment.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
    mRvComment.setAdapter(mCommentAdapter);
    refreshDatas();
  }

  /**
   * Starts the spinner and asks for the whole post (false) and the likers; only the
   * requestTimeLine callback stops the spinner.
   */
  public void refreshDatas() {
    ViewHelper.getInstance().autoRefresh(mSrlRefreshTimelineDetail);
    requestTimeLine(false);
    requestLikeUsers();
  }

  @Override protected void initListeners() {
    mTvRight1.setOnClickListener(this);
    mBtAttention.setOnClickListener(this);
    mIvLike.setOnClickListener(this);
    mLlLike.setOnClickListener(this);
    mIvRight1.setOnClickListener(this);
    // Taps on a row go to MyOnItemClickListener to set up a reply; taps on a child view such as
    // the delete button go to MyOnItemChildListener.
    mRvComment.addOnItemTouchListener(new MyOnItemClickListener());
    mCommentAdapter.setOnItemChildClickListener(new MyOnItemChildListener());
    mIvComment.setOnClickListener(this);
    mTvComment.setOnClickListener(this);
    mIvPic.setOnClickListener(this);
    mFlVideo.setOnClickListener(this);
    mSrlRefreshTimelineDetail.setOnRefreshListener(new MyRefreshListener());
  }

  private void initEmotionKeyboard() {
    // The submit button starts grey; the text watcher below turns it green and enables it once the
    // trimmed text is not empty.
    mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.light_grey));

    EmojIconActions emojIcon = new EmojIconActions(mActivity, mRootView, mEmojiconEditText, mEmojiBtn);
    emojIcon.ShowEmojIcon();

    mSubmitBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Input made only of whitespace trims to "" and gets a toast instead of a request.
        if (mEmojiconEditText.getText().toString().trim().equals("")) {
          ViewHelper.getInstance().toastCenter(mActivity, "内容不能为空");
        } else {
          submitInfo();
        }
        Logger.e(mEmojiconEditText.getText().toString() + "");

        // The field is cleared after every tap, sent or not; submitInfo has already read the text
        // by then.
        mEmojiconEditText.setText("");
      }
    });

    mEmojiconEditText.addTextChangedListener(new TextWatcher() {

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example "  " trims to length 0 and keeps the button disabled, while " a" trims to
        // length 1 and enables it.
        if (mEmojiconEditText.getText().toString().trim().length() > 0) {
          mSubmitBtn.setEnabled(true);
          mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green));
        } else {
          mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.light_grey));
          mSubmitBtn.setEnabled(false);
        }
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
  }

  /**
   * Comment count shown in the "评论(n)" label; it is set from the list size when comments load,
   * raised by one after a successful comment, then overwritten by the reload.
   */
  private int commentSum;

  /**
   * With comments true only the comment list and count are reloaded, which happens after a comment
   * or reply; with false the whole post replaces mTimeLine and the header, follow state, media and
   * comments are redrawn.
   */
  private void requestTimeLine(final boolean comments) {
    TimeLineController.getInstance().getTimeLineDetail(mTid, new CallBackReturnObjectByCode<TimeLine>() {
      @Override public void callBack(int code, TimeLine timeLine) {
        // The spinner stops on any result code, failures included.
        ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshTimelineDetail);
        if (StatusUtils.isSuccess(code)) {
          if (comments) {
            // A reloaded post with a missing or empty comment list leaves the shown rows and the
            // count as they were.
            if (timeLine.getComments() == null || timeLine.getComments().size() <= 0)
              return;

            mComments.clear();
            mComments.addAll(timeLine.getComments());
            mCommentAdapter.notifyDataSetChanged();
            commentSum = mComments.size();
            mTvCommentNum.setText("评论(" + commentSum + ")");
          }else {
            mTimeLine = timeLine;
            IntegralManagerHelper.getInstance()
                    .showUserLevel(mTimeLine.getUser().getPoints(),mTvNick);
            // The follow button is checked for null before use, since the response can arrive when
            // the bound view is null.
            if (mBtAttention != null) {
              // The follow button is hidden on the user's own post.
              mBtAttention.setVisibility(App.getCurrentUserId() == mTimeLine.getUser().getId() ? View.GONE : View.VISIBLE);
              // Wrapping the id in commas avoids partial matches: with ids ",5,123" the test
              // string is ",5,123,", so author 123 matches ",123," but author 12 does not match
              // ",12,".
              String followingId = ","+ mTimeLine.getUser().getId();
              if ((App.getFollowingIds() + ",").contains(followingId + ",")) {
                ViewHelper.getInstance().ifAttention(true, mBtAttention);
              } else {
                ViewHelper.getInstance().ifAttention(false, mBtAttention);
              }
            }

            initTimeLineDetailWithComments();
          }
        }
      }
    });
  }

  /**
   * The comment icon opens its menu without a login check; every other view here needs a logged-in
   * user.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.iv_comment) {
      showComment(v);
      return;
    }
    if (!App.checkLogin(mActivity))
      return;

    switch (v.getId()) {
      case R.id.tv_right_1:
        Intent intent = new Intent(mActivity, EditReqDeliveryTimeLineAct.class);
        intent.putExtra("TARGET_STATUS_FLAG", "TIMELINE_FLAG");
        startActivity(intent);
        break;
      case R.id.tv_attention:
        //关注用户
        if (mTimeLine != null) {
          String followingId = ","+ mTimeLine.getUser().getId();
          // The same comma-wrapped membership test as in requestTimeLine chooses between
          // unfollowing and following.
          if ((App.getFollowingIds() + ",").contains(followingId + ",")) {
            unAttention(mTimeLine,(TextView)v,followingId);
          } else {
            attention(mTimeLine, (TextView)v, followingId);
          }
        }
        break;
      case R.id.iv_like:
        post();
        break;
      case R.id.ll_like:
        if(mTimeLine != null) {
          // Opens the full liker list for this post in the R.id.act_home container, with back
          // navigation.
          FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, UserLikeFrag.getInstance(mTimeLine.getId()), true);
        }
        break;
      case R.id.iv_pic:
        if (mTimeLine != null) {
          // The first argument is true when the author is the current user, so the profile opens
          // as the user's own.
          FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, UserHomeFrag.getInstance(App.getCurrentUserId() == mTimeLine.getUser().getId(), mTimeLine.getUser().getId()), true);
        }
        break;
      case R.id.fl_video:
        if(mTimeLine != null) {
          // Plays the post video's source URL in fullscreen; the small frame only shows its
          // thumbnail.
          JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class, mTimeLine.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
        }
        break;
    }
  }

  /**
   * Builds a small popup beside the comment icon with two entries: one opens the input bar to
   * comment, the other likes the post, and both dismiss the popup first.
   */
  private void showComment(View v) {
    contentView = LayoutInflater.from(mActivity).inflate(R.layout.child_left_menu, null);
    contentView.findViewById(R.id.tv_watch_recommends).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showEmoji();
        popupWindow.dismiss();
      }
    });
    contentView.findViewById(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popupWindow.dismiss();
        post();
      }
    });

    // The handlers above are set before this check, so a tap while the popup is showing inflates a
    // new view that is never shown.
    if (popupWindow != null && popupWindow.isShowing()) return;
    popupWindow = new CommonPopupWindow.Builder(mActivity).setView(contentView)
            .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.AnimRight)
            .setOutsideTouchable(true).create();

    // showAsDropDown places the popup below the anchor's left edge; shifting x by minus the popup
    // width and y by minus the anchor height moves it to the anchor's left, level with its top,
    // e.g. 300 px left and 48 px up for a 300 px popup and a 48 px icon.
    popupWindow.showAsDropDown(v, -popupWindow.getWidth(), -v.getHeight());
  }

  private void post() {
    // Uses the post id from the arguments; success refreshes both the post and the like list.
    TimeLineController.getInstance().postLike(mTid, new CallBackReturnObjectByCode<Like>() {
      @Override public void callBack(int code, Like like) {
        // The toast text depends on the code, but the like count label is updated from the
        // returned Like in both cases.
        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "点赞成功" : "点赞失败");
        if (mTvLikeSum != null) {
          mTvLikeSum.setVisibility(View.VISIBLE);
          mTvLikeSum.setText(like.getCount() + "");
        }
        if (StatusUtils.isSuccess(code)) {
          requestTimeLine(false);
          requestLikeUsers();
        }
      }
    });
  }
  /**
   * Follows the post's author through FollowService, using the app's API key and the current
   * user's id; the helper then switches the button to its followed state.
   */
  private void attention(TimeLine timeLine, final TextView textView, final String followingId) {
    RetrofitHelper.getSingleton().getRetrofit().create(FollowService.class).postFollowings(App.getOwnApiKey(), App.getCurrentUserId(), timeLine.getUser().getId()).enqueue(new Callback<Void>() {
      @Override
      public void onResponse(Call<Void> call, Response<Void> response) {
        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "关注成功" : "关注失败");
        if (StatusUtils.isSuccess(response.code())) {
          ViewHelper.getInstance().hasAttention(textView, followingId);
        }
      }

      @Override
      public void onFailure(Call<Void> call, Throwable t) {
        Logger.e(t.getMessage());
        ViewHelper.getInstance().toastCenter(mActivity, "关注失败");

      }
    });
  }

  /**
   * Mirror of attention: unfollows the author and, on success, the helper returns the button to
   * its unfollowed state.
   */
  private void unAttention(TimeLine timeLine, final TextView textView, final String followingId) {
    RetrofitHelper.getSingleton().getRetrofit().create(FollowService.class).deleteFollower(App.getOwnApiKey(), App.getCurrentUserId(), timeLine.getUser().getId()).enqueue(new Callback<Void>() {
      @Override
      public void onResponse(Call<Void> call, Response<Void> response) {
        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "取关成功" : "取关失败");
        if (StatusUtils.isSuccess(response.code())) {
          ViewHelper.getInstance().unAttention(textView, followingId);
        }
      }

      @Override
      public void onFailure(Call<Void> call, Throwable t) {
        Logger.e(t.getMessage());
        ViewHelper.getInstance().toastCenter(mActivity, "取关失败");

      }
    });
  }

  /**
   * Shows the input bar, focuses the text field and opens the soft keyboard; the hint is reset to
   * the plain comment prompt.
   */
  private void showEmoji() {
    mLlEmoji.setVisibility(View.VISIBLE);
    KeyboardUtils.toggleSoftInput();
    mEmojiconEditText.requestFocus();
    mEmojiconEditText.setFocusable(true);
    KeyboardUtils.showSoftInput(mEmojiconEditText);

    mEmojiconEditText.setHint("请输入...");
  }

  /**
   * 初始化帖子详细
   */
  private void initTimeLineDetailWithComments() {
    // Returns early if any bound view is null or no post has loaded yet, so it is safe to call
    // from any callback.
    if (!NoNullUtils.isNoNull(mTvNick, mTvTime, mNineGrid, mFlVideo, mIvThumb))
      return;
    if (mTimeLine == null)
      return;

    // The avatar is loaded only when both the user and the profile exist; otherwise the old image
    // stays.
    if (mTimeLine.getUser() != null && mTimeLine.getUser().getProfile() != null) {
      ImageLoaderHelper.getInstance()
              .load(mActivity, mTimeLine.getUser().getProfile().getAvatar(), mIvPic);
    }

    String time = TimeUtils.getFriendlyTimeSpanByNow(mTimeLine.getCreated_at());

    if (mTimeLine.getUser() != null && mTimeLine.getUser().getProfile()  != null)
      mTvNick.setText(mTimeLine.getUser().getProfile().getDisplay_name());
    mTvDesc.setText(mTimeLine.getContent());
    mTvTime.setText(time);

    // Images take priority over video: a post with three images shows a grid of three ImageInfo
    // entries, each with a thumbnail and a full-size URL, and the video frame is hidden.
    if (mTimeLine.getImages() != null && mTimeLine.getImages().size() > 0) {
      mNineGrid.setVisibility(View.VISIBLE);
      mFlVideo.setVisibility(View.GONE);
      List<ImageInfo> imageInfo = new ArrayList<>();
      for (ImageOrVideoBean image : mTimeLine.getImages()) {
        ImageInfo info = new ImageInfo();
        info.setThumbnailUrl(image.getThumb());
        info.setBigImageUrl(image.getSource());
        imageInfo.add(info);
      }
      mNineGrid.setAdapter(new NineGridViewClickAdapter(mActivity, imageInfo));
    } else if (mTimeLine.getVideo() != null) {
      mFlVideo.setVisibility(View.VISIBLE);
      mNineGrid.setVisibility(View.GONE);

      ImageOrVideoBean video = mTimeLine.getVideo();
      ImageLoaderHelper.getInstance().load(mActivity, video.getThumb(), mIvThumb, 10);
    } else {
      mNineGrid.setVisibility(View.GONE);
      mFlVideo.setVisibility(View.GONE);
    }

    // A missing or empty comment list leaves the earlier comments and count on screen.
    if (mTimeLine.getComments() == null || mTimeLine.getComments().size() <= 0)
      return;
    commentSum = mTimeLine.getComments().size();
    mComments.clear();
    mComments.addAll(mTimeLine.getComments());
    mCommentAdapter.notifyDataSetChanged();
    mTvCommentNum.setText("评论(" + commentSum + ")");
  }

  private void initTop() {
    mTvTitle.setText("动态详情");
  }

  /**
   * Horizontal avatar row backed by mUserList; requestLikeUsers fills it.
   */
  private void initUserLikes() {
    mUserAdapter = new LikeUserAdapter(R.layout.item_like, mUserList);
    mRvAvatars.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
    mRvAvatars.setAdapter(mUserAdapter);
  }

  /**
   * Needs mTimeLine to be loaded, because the author id passed to both requests comes from it;
   * mToUserId decides whether the text is sent as a comment or as a reply.
   */
  private void submitInfo() {
    KeyboardUtils.hideSoftInput(mActivity);

    String content = mEmojiconEditText.getText().toString().trim();
    Editable editable = mEmojiconEditText.getText();
    Logger.e("" + mEmojiconEditText.getText().toString());

    if (mToUserId == null) {
      comment(mTimeLine.getUser().getId(), mTid, content);
    } else {
      reply(mTimeLine.getUser().getId(), mToUserId, mTid, content);
    }
  }

  /**
   * Posts a top-level comment; on success the list is reloaded and the author is notified through
   * ChatHelper.
   */
  private void comment(int authorId, int timeLineId, String content) {
    TimeLineController.getInstance().comment(authorId, timeLineId, content, new CallBackNoReturnWithCode() {
      @Override public void callBack(int code) {
        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "评论发送成功" : "评论发送失败");
        if (StatusUtils.isSuccess(code)) {
          // The count goes up at once, e.g. from 4 to 5, and then requestTimeLine(true) sets it to
          // the reloaded list size.
          commentSum += 1;
          mTvCommentNum.setText("评论(" + commentSum + ")");
          mEmojiconEditText.setText("");
          requestTimeLine(true);

          // Sends a timeline-type notification carrying the current user's name, addressed to the
          // author's id as a string.
          ChatHelper.getSingleton().notification("TIMELINE_TYPE",App.getUserName(),Integer.toString(mTimeLine.getUser().getId()));
        }
      }
    });
  }

  /**
   * Posts a reply to mToUserId; only a successful reply clears the reply target, so after a
   * failure the next submit is still a reply.
   */
  private void reply(int authorId, int replyToUser, int timeLineId, final String content) {
    TimeLineController.getInstance().reply(authorId, replyToUser, timeLineId, content, new CallBackNoReturnWithCode() {
      @Override public void callBack(int code) {
        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "回复发送成功" : "回复发送失败");
        if (StatusUtils.isSuccess(code)) {
          resetEtContent();
          requestTimeLine(true);
        }
      }
    });
  }

  private void resetEtContent() {
    mToUserId = null;
    mEmojiconEditText.setText("");
    mEmojiconEditText.setHint("请输入...");
  }

  /**
   * Fetches the post's likers; a null user list leaves the avatars unchanged, and the count label
   * is only shown and set here, never hidden.
   */
  private void requestLikeUsers() {
    TimeLineController.getInstance().getUserLikes(mTid, 1, 5, null, new CallBackReturnObjectByCode<Like>() {
      @Override public void callBack(int code, Like like) {
        if (StatusUtils.isSuccess(code)) {
          if (like.getUsers() != null) {
            mUserList.clear();
            mUserList.addAll(like.getUsers());
            mUserAdapter.notifyDataSetChanged();
          }

          if (like.getCount() > 0 && NoNullUtils.isNoNull(mTvLikeSum)) {
            mTvLikeSum.setVisibility(View.VISIBLE);
            mTvLikeSum.setText(like.getCount() + "");
          }
        }
      }
    });
  }

  /**
   * A tap on a comment row opens the input bar and targets a reply at that comment's author.
   */
  private class MyOnItemClickListener extends OnItemClickListener {
    @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
      if (!App.checkLogin(mActivity))
        return;
      showEmoji();

      // The position indexes mComments, the adapter's backing list, so both stay in step.
      Comment comment = mComments.get(position);
      // A tap on the user's own comment only resets the hint; mToUserId keeps whatever value it
      // had before.
      if (comment.getUser().getId() != App.getCurrentUserId()) {
        mToUserId = comment.getUser().getId();

        if (comment.getUser().getProfile() != null) {
          String name = comment.getUser().getProfile().getDisplay_name();
          mEmojiconEditText.setHint("回复：" + name);
        }
      } else {
        mEmojiconEditText.setHint("请输入...");
      }
    }
  }

  /**
   * Of all child views, only the delete button is handled.
   */
  private class MyOnItemChildListener implements BaseQuickAdapter.OnItemChildClickListener {
    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      if (view.getId() == R.id.tv_delete) {
        deleteComment(mComments.get(position).getId(), position);
      }
    }

    /**
     * The position is captured at click time; on success the helper removes that row from both
     * mComments and the adapter.
     */
    private void deleteComment(int commentId, final int position) {
      TimeLineController.getInstance().deleteComment(mTid, commentId, new CallBackNoReturnWithCode() {
        @Override public void callBack(int code) {
          ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
          if (StatusUtils.isSuccess(code)) {
            ViewHelper.getInstance()
                    .deleteDatas(mCommentAdapter, mComments, position);
          }
        }
      });
    }
  }

  /**
   * Pull-to-refresh reloads the post and the likers through refreshDatas.
   */
  private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    @Override public void onRefresh() {
      refreshDatas();
    }
  }
}
