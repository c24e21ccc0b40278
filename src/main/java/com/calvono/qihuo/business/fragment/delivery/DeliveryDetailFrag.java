/*
 * Shows the detail screen for one delivery item whose id comes from the fragment arguments. It
 * loads the item, its likers and a paged comment list, and lets the user like the item, comment on
 * it, reply to or delete comments, follow the store owner and play the attached video.
 * refreshDatas resets paging and fires three independent requests; their callbacks fill views and
 * the shared lists mComments and mUserList, which the two adapters render in place. The input box
 * works in two modes: mToUserId is null for a new comment and holds a user id for a reply, and a
 * successful submit clears it. Video playback is released on pause, stop and view destruction.
 */
package com.calvono.qihuo.business.fragment.delivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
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
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.dorrefen.xlhratingbar_lib.XLHRatingBar;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.EditReqDeliveryTimeLineAct;
import com.calvono.qihuo.business.adapter.DetailCommentAdapter;
import com.calvono.qihuo.business.adapter.LikeUserAdapter;
import com.calvono.qihuo.business.controller.FactoryController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.home.ContainerFrag;
import com.calvono.qihuo.business.service.factory.FactoryService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.NoNullUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.factyory.Delivery;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.UserBean;
import com.calvono.qihuo.dto.timeline.Comment;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.IntegralManagerHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.RoundTextView;
import com.calvono.qihuo.widget.pop.CommonPopupWindow;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 产品基本信息
 */
public class DeliveryDetailFrag extends BaseFragment implements View.OnClickListener {
    /**
     * 工厂信息的ID标识符号
     */
    private static final String DELIVERY_ID_FLAG = "DELIVERY_ID_FLAG";
    /**
     * Delivery id read from the arguments in onAttach; it stays 0 when the arguments are missing
     * or hold 0, and every request below sends it.
     */
    private int mDid;
    /**
     * Last popup built by showComment, kept so a second tap does not stack another menu while this
     * one is showing.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Inflated anew on every showComment call, even when the existing popup is still visible.
     */
    public View contentView;
    public LikeUserAdapter mUserAdapter;
    /**
     * Same list instance handed to mUserAdapter, so requestUserLike replaces its contents in place
     * and only needs to notify.
     */
    private List<UserBean> mUserList;
    private DetailCommentAdapter mCommentAdapter;
    /**
     * 动态显示表情的布局
     */
    private EmojIconActions emojIcon;
    /**
     * One-based comment page: refresh and a successful submit set it to 1, load-more increments it
     * before requesting, and a failed load-more decrements it again.
     */
    private int mPage = 1;
    /**
     * Null while composing a new comment; set to a comment author's id when replying to someone
     * else's comment.
     */
    private Integer mToUserId;
    /**
     * Backing list of mCommentAdapter: a first-page load clears and refills it, load-more appends
     * through the adapter, and delete removes by position.
     */
    List<Comment> mComments;
    /**
     * Null until requestDelivery succeeds; submitInfo, deleteComment and several click cases read
     * its store owner.
     */
    private Delivery mDelivery;
    /**
     * Holds the delayed navigation timer started in onBack so onDestroyView can cancel it.
     */
    private Disposable disposable;

    @BindView(R.id.emoji_btn)
    ImageView mEmojiBtn;
    @BindView(R.id.emojicon_edit_text)
    EmojiconEditText mEmojiconEditText;
    @BindView(R.id.ff_pic_or_video)
    FrameLayout mFfPicOrVideo;
    @BindView(R.id.fl_root_view)
    LinearLayout mFlRootView;
    @BindView(R.id.fl_video)
    FrameLayout mFlVideo;
    @BindView(R.id.iv_pic)
    CircleImageView mIvPic;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(R.id.ll_emoji)
    LinearLayout mLlEmoji;
    @BindView(R.id.ll_like)
    LinearLayout mLlLike;
    @BindView(R.id.nineGrid)
    NineGridView mNineGrid;
    @BindView(R.id.rv_avatars)
    RecyclerView mRvAvatars;
    @BindView(R.id.rv_recommend)
    RecyclerView mRvRecommend;
    @BindView(R.id.sl_content)
    ScrollView mSlContent;
    @BindView(R.id.srl_refresh_dev_detail)
    SwipeRefreshLayout mSrlRefreshDevDetail;
    @BindView(R.id.submit_btn)
    RoundTextView mSubmitBtn;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.tv_comment_hint)
    TextView mTvCommentHint;
    @BindView(R.id.tv_delivery)
    RoundTextView mTvDelivery;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_like_sum)
    TextView mTvLikeSum;
    @BindView(R.id.tv_nick)
    TextView mTvNick;
    @BindView(R.id.tv_release_comment)
    TextView mTvReleaseComment;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView mTvRight3;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.video_player)
    JCVideoPlayerStandard mVideoPlayer;
    @BindView(R.id.view_line_1)
    View mViewLine1;
    @BindView(R.id.xlbar)
    XLHRatingBar mXlbar;

    /**
     * Stores the id in the arguments bundle rather than a field, so it is still there when the
     * fragment is recreated; onAttach reads it back.
     */
    public static DeliveryDetailFrag getInstance(int deliveryId) {
        DeliveryDetailFrag frag = new DeliveryDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(DELIVERY_ID_FLAG, deliveryId);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments or an id of 0, mDid keeps its current value, which is 0 on a fresh
        // instance.
        if (getArguments() == null || getArguments().getInt(DELIVERY_ID_FLAG) == 0) {
            return;
        }
        mDid = getArguments().getInt(DELIVERY_ID_FLAG);
    }

    /**
     * Returns false in the two cases where it deals with back itself (the video player consumed
     * it, or it schedules the switch home) and true otherwise.
     */
    @Override
    public boolean onBack() {
        if (JCVideoPlayer.backPress()) {
            return false;
        }
        // Only a screen opened from a notification goes on to the home check; clearing the flag
        // makes the next back press return true at once.
        if (App.isFromNotification) {
            // 从消息系统进来的，需要回退到主界面
            App.isFromNotification = false;
        } else {
            return true;
        }
        // While App.isFinish() is true the page is hidden, a wait toast is shown and ContainerFrag
        // is started in act_home after one second; when it is false the method returns true.
        if (App.isFinish()) {
            ViewHelper.getInstance().toastLongCenter(App.getContext(), "资源加载中，请稍等片刻");
            mFlRootView.setVisibility(View.GONE);
            // The subscription is kept in a field so that leaving before the second elapses
            // cancels the pending switch.
            disposable = RxUtils.timer(1L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    FragmentStackManager.getInstance(mActivity).startFragment(R.id.act_home, ContainerFrag.getInstance());
                }
            });
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_delivery_detail;
    }

    @Override
    protected void initDatasBeforeViews() {
        // Both lists exist before the views are built, because the adapters created in
        // initDatasAfterViews wrap these exact instances.
        mComments = new ArrayList<>();
        mUserList = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText("材料详情");
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_icon, 0, 0);
        mTvRight1.setText("分享");
        // Must run before refreshDatas, since the like callback calls
        // mUserAdapter.notifyDataSetChanged.
        initUserLikes();
        initEmotionKeyboard();
        ViewHelper.getInstance().initSwipeRefreshLayout(mSrlRefreshDevDetail);
        /**
         * 禁止评论列表自身上下滑动
         */
        mRvRecommend.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Adapter wraps mComments itself, so clear, addAll and remove on that list show up after a
        // notify.
        mCommentAdapter = new DetailCommentAdapter(R.layout.item_detail_comment, mComments);
        mRvRecommend.setAdapter(mCommentAdapter);
        refreshDatas();
    }

    /**
     * Shows the refresh spinner and fires three requests with no ordering between them; only the
     * delivery callback stops the spinner.
     */
    public void refreshDatas() {
        ViewHelper.getInstance().autoRefresh(mSrlRefreshDevDetail);
        // Resetting before the comment request makes a refresh always load page 1, even after
        // several load-more pages.
        mPage = 1;
        requestDelivery();
        requestUserLike();
        // False selects replace mode, so the first page overwrites the list instead of appending.
        requestFactoryProductComments(false);
    }

    private void requestUserLike() {
        // Asks for the likers of mDid with the fixed arguments 1 and 5 and shows the returned
        // users and total count.
        RetrofitHelper.getSingleton().getRetrofit().create(FactoryService.class)
                .getLikes(mDid, 1, 5).enqueue(new Callback<Like>() {
            @Override
            public void onResponse(Call<Like> call, Response<Like> response) {
                Logger.e(response.code() + "==" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    // A null user list leaves the avatars from the previous load in place.
                    if (response.body().getUsers() != null) {
                        mUserList.clear();
                        mUserList.addAll(response.body().getUsers());
                        mUserAdapter.notifyDataSetChanged();
                    }
                    // A count of 0 leaves the like total's visibility and text as they were.
                    if (response.body().getCount() > 0) {
                        mTvLikeSum.setVisibility(View.VISIBLE);
                        if (NoNullUtils.isNoNull(mTvLikeSum)) {
                            mTvLikeSum.setText(response.body().getCount() + "");
                        }
                    }
                }
                // The call is cancelled after both success and failure, once its result has been
                // handled.
                call.cancel();
            }

            @Override
            public void onFailure(Call<Like> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }

    /**
     * 初始化用户喜欢
     */
    private void initUserLikes() {
        mUserAdapter = new LikeUserAdapter(R.layout.item_like, mUserList);
        mRvAvatars.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvAvatars.setAdapter(mUserAdapter);
    }

    private void requestDelivery() {
        // Fills the header, follow button, media area, time and comment count from the fetched
        // item.
        FactoryController.getInstance().getFactoryProduct(mDid, new CallBackReturnObjectByCode<Delivery>() {
            @Override
            public void callBack(int code, Delivery object) {
                // Stopped on every callback, success or not, so a failed load does not leave the
                // spinner running.
                ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshDevDetail);
                if (StatusUtils.isSuccess(code)) {
                    mDelivery = object;
                    // Store points are turned into the rating shown by mXlbar.
                    IntegralManagerHelper.getInstance().showStoreLevel(mDelivery.getStore().getPoints(), mXlbar);
                    if (mTvAttention != null) {
                        // The follow button is hidden when the current user owns the store, so
                        // users cannot follow themselves.
                        mTvAttention.setVisibility(App.getCurrentUserId() == mDelivery.getStore().getOwner().getId() ? View.GONE : View.VISIBLE);
                        // Following ids are checked as a substring with a leading comma, e.g.
                        // owner 12 becomes ",12"; the comma keeps ",12" from matching ",112",
                        // and a trailing comma keeps it from matching inside ",123".
                        String id = "," + mDelivery.getStore().getOwner().getId();
                        // With following ids ",5,12" the searched text is ",5,12," and owner 12
                        // gives ",12,", which matches, while owner 2 gives ",2,", which does not.
                        if ((App.getFollowingIds() + ",").contains(id + ",")) {
                            ViewHelper.getInstance().ifAttention(true, mTvAttention);
                        } else {
                            ViewHelper.getInstance().ifAttention(false, mTvAttention);
                        }
                    }
                    // Everything below writes to these views, so it stops if any of them, or the
                    // delivery, is null.
                    if (!NoNullUtils.isNoNull(mTvNick, mTvDesc, mTvTime, mNineGrid, mFlVideo, mIvThumb) || mDelivery == null)
                        return;
                    mTvNick.setText(mDelivery.getStore().getOwner().getProfile().getDisplay_name());
                    mTvDesc.setText(mDelivery.getContent() + "");
                    if (mDelivery.getStore() != null) {
                        ImageLoaderHelper.getInstance().load(mActivity, mDelivery.getStore().getOwner().getProfile().getAvatar(), mIvPic);
                    }
                    // Images take precedence: a non-empty list shows the grid and leaves the video
                    // frame alone; otherwise the video frame shows if a video exists, and if not
                    // both areas are hidden.
                    if (mDelivery.getImages() != null && mDelivery.getImages().size() > 0) {
                        mNineGrid.setVisibility(View.VISIBLE);
                        ArrayList<ImageInfo> list = new ArrayList<>();
                        for (ImageOrVideoBean imageBean : mDelivery.getImages()) {
                            ImageInfo imageInfo = new ImageInfo();
                            // 缩略图地址
                            imageInfo.setThumbnailUrl(imageBean.getThumb());
                            // 原图地址
                            imageInfo.setBigImageUrl(imageBean.getSource());
                            list.add(imageInfo);
                        }
                        // Each ImageInfo pairs the thumbnail with the full-size source, so the
                        // grid draws thumbnails and the click adapter previews the large image.
                        mNineGrid.setAdapter(new NineGridViewClickAdapter(mActivity,
                                list));
                    } else {
                        if (mDelivery.getVideo() != null) {
                            mFlVideo.setVisibility(View.VISIBLE);
                            mNineGrid.setVisibility(View.GONE);
                            ImageOrVideoBean videoBean = mDelivery.getVideo();
                            // Only the thumbnail is loaded here; the video source plays full
                            // screen when fl_video is clicked.
                            ImageLoaderHelper.getInstance().load(mActivity, videoBean.getThumb(), mIvThumb);
                        } else {
                            mNineGrid.setVisibility(View.GONE);
                            mFlVideo.setVisibility(View.GONE);
                        }
                    }
                    // Renders the creation time relative to now rather than as a date.
                    String createdAt = TimeUtils.getFriendlyTimeSpanByNow(mDelivery.getCreated_at());
                    mTvTime.setText(createdAt);
                    // A total of 0 leaves the comment header text from the layout unchanged.
                    if (mDelivery.getTotal() != 0)
                        mTvCommentHint.setText("评论信息 (" + mDelivery.getTotal() + ")");
                }
            }
        });
    }

    /**
     * Attaches the emoji panel to the input box and starts with the submit button disabled and
     * grey until there is text.
     */
    private void initEmotionKeyboard() {
        emojIcon = new EmojIconActions(mActivity, mFlRootView, mEmojiconEditText, mEmojiBtn);
        emojIcon.ShowEmojIcon();
        mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.light_grey));
        mSubmitBtn.setEnabled(false);
        // 发送按钮
        mEmojiconEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed before the check, so input of only spaces, such as "  ",
                // keeps the button disabled.
                if (mEmojiconEditText.getText().toString().trim().length() > 0) {
                    // 当不为空时
                    mSubmitBtn.setEnabled(true);
                    mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green));

                } else {
                    // 为空时
                    mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.light_grey));
                    mSubmitBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 设置按钮点击监听事件
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submits first, then logs the text that was still in the box at click time.
                submitInfo();
                Logger.e(mEmojiconEditText.getText().toString());
            }
        });
    }

    /**
     * 提交信息
     */
    private void submitInfo() {
        // The keyboard is hidden before sending, whatever the outcome.
        KeyboardUtils.hideSoftInput(mActivity);
        String desc = mEmojiconEditText.getText().toString();
        // The text is sent untrimmed; an empty box only shows a toast and sends nothing.
        if (desc.length() > 0) {
            // 填入相关信息
            FactoryController.getInstance().submit(mDelivery, desc, mToUserId, new CallBackNoReturnWithCode() {
                @Override
                public void callBack(int code) {
                    // The toast wording depends on both the mode (comment or reply) and the result
                    // code.
                    if (mToUserId == null) {
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "评论成功" : "评论失败");
                    } else {
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "回复成功" : "回复失败");
                    }
                    if (StatusUtils.isSuccess(code)) {
                        // Returning to page 1 and reloading in replace mode makes the new comment
                        // show up in the list.
                        mPage = 1;
                        // 如果为空，表示是发布评论的时候，需要发送环信消息
                        if (mToUserId == null) {
                            // Only new comments, not replies, notify the store owner, using the
                            // type "FACTORY_PRODUCT_TYPE" and the current user's name.
                            ChatHelper.getSingleton().notification("FACTORY_PRODUCT_TYPE",
                                    App.getUserName(), mDelivery.getStore().getOwner().getId() + "");
                        }
                        // Runs after mToUserId was read above and clears it, so the next submit is
                        // a new comment unless another comment is tapped.
                        resetEtContent();
                        requestFactoryProductComments(false);
                    }
                }
            });
        } else {
            ViewHelper.getInstance().toastCenter(mActivity, "内容不为空");
        }
    }

    // 重置输入框
    private void resetEtContent() {
        mToUserId = null;
        mEmojiconEditText.setHint("请输入...");
        mEmojiconEditText.setText("");
    }

    /**
     * 获取工厂商品评论
     */
    private void requestFactoryProductComments(final boolean isLoadMore) {
        // Loads page mPage; isLoadMore chooses between appending through the adapter and replacing
        // the whole list.
        FactoryController.getInstance().getFactoryComments(mDid, mPage, new CallBackReturnListByCode<Comment>() {
            @Override
            public void callBack(int code, List<Comment> list) {
                // A code of -1 marks failure: on load-more the page is rolled back, so from page 2
                // a load-more asks for 3, fails, returns to 2, and a retry asks for 3 again.
                if (code == -1) {
                    if (isLoadMore) {
                        mCommentAdapter.loadMoreFail();// 请求失败
                        mPage--;
                    }
                    return;
                }
                // Codes that are neither -1 nor success leave the list and mPage unchanged.
                if (StatusUtils.isSuccess(code)) {
                    if (isLoadMore) {
                        mCommentAdapter.addData(list);
                        // A page of fewer than 10 items is taken as the last one; 7 items end
                        // loading, while exactly 10 allow one more request.
                        if (list.size() < 10) {
                            mCommentAdapter.loadMoreEnd();// 到底部但不显示数据
                        } else {
                            mCommentAdapter.loadMoreComplete();// 请求完成后显示数据
                        }
                    } else {
                        // 如果不足一页，是否要禁止上拉加载更多
                        mCommentAdapter.disableLoadMoreIfNotFullPage();
                        // Replaced in place because the adapter holds this same list instance.
                        mComments.clear();
                        mComments.addAll(list);
                        mCommentAdapter.notifyDataSetChanged();
                        // Load-more is switched back on after every first-page load, ready for the
                        // next scroll to the bottom.
                        mCommentAdapter.setEnableLoadMore(true);
                    }
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        mTvDelivery.setOnTouchListener(this);
        mTvRight1.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        mTvReleaseComment.setOnClickListener(this);
        mIvPic.setOnClickListener(this);
        mTvNick.setOnClickListener(this);

        // 点击单个Item事件
        mCommentAdapter.setOnItemClickListener(new MyItemClickListener());
        // 点击单个Item内容布局事件
        mCommentAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
        // 滑动到底部后加载下一页数据
        mCommentAdapter.setOnLoadMoreListener(new MyOnLoadMoreListener(), mRvRecommend);
        //播放视频全屏
        mFlVideo.setOnClickListener(this);
        // 评论
        mTvReleaseComment.setOnClickListener(this);
        mSrlRefreshDevDetail.setOnRefreshListener(new MyRefreshListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases any playing video and cancels the pending home timer, so neither outlives the
        // view.
        JCVideoPlayer.releaseAllVideos();
        RxUtils.cancelAll(disposable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is also released on pause and stop, so a video does not keep playing in the
        // background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        // Share is handled before the login check, so it only shows a toast and needs no account.
        if (v.getId() == R.id.tv_right_1) {
            ViewHelper.getInstance().toastCenter(mActivity, "分享");
            return;
        }
        // Every other action requires a logged-in user; checkLogin returning false ends the click
        // here.
        if (!App.checkLogin(mActivity)) {
            return;
        }
        switch (v.getId()) {
            // Both views open the store owner's home page; the first argument tells UserHomeFrag
            // whether that owner is the current user.
            case R.id.iv_pic:
            case R.id.tv_title:
                // 跳转到店主个人主页
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this,
                        UserHomeFrag.getInstance(App.getCurrentUserId() == mDelivery.getStore().getOwner().getId(),
                                mDelivery.getStore().getOwner().getId()), true);
                break;
            case R.id.tv_attention:
                // Uses the same comma-wrapped membership test as requestDelivery to choose between
                // unfollowing and following the owner.
                String id = "," + mDelivery.getStore().getOwner().getId();
                if ((App.getFollowingIds() + ",").contains(id + ",")) {
                    unAttention(mDelivery.getStore().getOwner().getId(), mTvAttention, id);
                } else {
                    attentionV2(mDelivery.getStore().getOwner().getId(),
                            mDelivery.getStore().getOwner().getProfile().getDisplay_name(), mTvAttention,
                            id);
                }
                break;
            case R.id.tv_delivery:
                // 交货
                if (App.getUserStoreId() == -1) {
                    ViewHelper.getInstance().toastCenter(mActivity, "您不是店主哦");
                    return;
                }
                Intent intent = new Intent(mActivity, EditReqDeliveryTimeLineAct.class);
                intent.putExtra("TARGET_STATUS_FLAG", "FACTORY_PRODUCT_FLAG");
                startActivity(intent);
                break;
            case R.id.fl_video:
                // Plays the video source full screen; the click is ignored until the delivery has
                // loaded.
                if (mDelivery != null) {
                    JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class,
                            mDelivery.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
                }
                break;
            case R.id.tv_release_comment:
                showComment(v);
                break;
            default:
                break;
        }
    }

    /**
     * 开始评论
     *
     * @param v
     */
    private void showComment(View v) {
        // Inflates a small menu with an edit action that opens the emoji input and a like action
        // that posts a like, then shows it beside the tapped view.
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.child_left_menu, null);
        contentView.findViewById(R.id.tv_watch_recommends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑
                CustomUtils.showEmoji(mEmojiconEditText);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击点赞
                popupWindow.dismiss();
                // Posts a like for mDid with the user's API key; a non-null body updates the count
                // even when the code is not success, and only success reloads the likers.
                RetrofitHelper.getSingleton().getRetrofit().create(FactoryService.class)
                        .postLike(App.getOwnApiKey(), mDid)
                        .enqueue(new Callback<Like>() {
                            @Override
                            public void onResponse(Call<Like> call, Response<Like> response) {
                                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "点赞成功" : "点赞失败");
                                if (mTvLikeSum != null && response.body() != null) {
                                    mTvLikeSum.setVisibility(View.VISIBLE);
                                    mTvLikeSum.setText("" + response.body().getCount());
                                }
                                if (StatusUtils.isSuccess(response.code())) {
                                    requestUserLike();
                                }
                                call.cancel();
                            }

                            @Override
                            public void onFailure(Call<Like> call, Throwable t) {
                                Logger.e(t.getMessage());
                                call.cancel();
                            }
                        });
            }
        });
        // While a popup is showing, the new menu view is dropped and the visible popup stays.
        if (popupWindow != null && popupWindow.isShowing()) return;
        popupWindow = new CommonPopupWindow.Builder(mActivity)
                .setView(contentView)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimRight)
                .setOutsideTouchable(true)
                .create();
        // Shifts the popup left by its reported width and up by the anchor's height, placing it
        // level with the anchor's top, to its left.
        popupWindow.showAsDropDown(v, -popupWindow.getWidth(), -v.getHeight());
    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Tapping a comment opens the input and, for another user's comment, makes the next
            // submit a reply to that user.
            if (App.checkLogin(mActivity)) {
                // 点击Item回复评论
                CustomUtils.showEmoji(mEmojiconEditText);
                Comment comment = mComments.get(position);
                // Tapping your own comment only restores the default hint.
                if (comment.getUser().getId() != App.getCurrentUserId()) {
                    mToUserId = comment.getUser().getId();
                    // Without a profile the reply target is still set, but the hint is left
                    // unchanged.
                    if (comment.getUser().getProfile() != null) {
                        String nick = comment.getUser().getProfile().getDisplay_name();
                        mEmojiconEditText.setHint("回复：" + nick);
                    }
                } else {
                    mEmojiconEditText.setHint("请输入...");
                }
            }
        }
    }

    private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
            // The position indexes mComments directly, since the adapter renders that same list.
            Comment comment = mComments.get(position);
            if (comment == null) return;
            switch (view.getId()) {
                case R.id.iv_pic:
                    // 跳到到用户个人主页
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, DeliveryDetailFrag.this,
                            UserHomeFrag.getInstance(App.getCurrentUserId() == comment.getUser().getId(),
                                    comment.getUser().getId()), true);
                    break;
                case R.id.tv_delete:
                    // 删除自己的评论
                    deleteComment(comment, position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 删除自己的评论
     */
    private void deleteComment(final Comment comment, final int position) {
        // Deletes on the server, then removes the item at the position captured at click time and
        // redraws the whole list.
        FactoryController.getInstance().deleteComment(mDelivery, comment, new CallBackNoReturnWithCode() {
            @Override
            public void callBack(int code) {
                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
                if (StatusUtils.isSuccess(code)) {
                    mComments.remove(position);
                    mCommentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class MyOnLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // The page is bumped before the request; a failed request decrements it again.
            mPage++;
            requestFactoryProductComments(true);
        }
    }

    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Pull-to-refresh reuses refreshDatas, resetting paging and reloading all three parts.
            refreshDatas();
        }
    }

}
