/*
 * Shows another user's profile page: header with avatar and name, a paged list of that user's
 * timeline posts, and a bottom bar to follow/unfollow or open a private chat. The user id from the
 * arguments drives three requests in initDatasAfterViews: the user profile (fills name, avatar and
 * store id), the first timeline page, and a local follow-state check against
 * App.getFollowingIds(). The timeline list mTimeLines is shared with StoreTimeLineAdapter, so the
 * load-more, refresh and delete paths all change that one list and notify the adapter. Video
 * playback is released whenever the fragment pauses, stops or loses its view.
 */
package com.calvono.qihuo.business.fragment.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.StoreTimeLineAdapter;
import com.calvono.qihuo.business.controller.TimeLineController;
import com.calvono.qihuo.business.controller.UserController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.controller.callback.NormalCallBack;
import com.calvono.qihuo.business.controller.component.ComponentController;
import com.calvono.qihuo.business.fragment.store.StoreDetailHomeFrag;
import com.calvono.qihuo.business.fragment.timeline.TimeLineDetailFrag;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.dto.user.UserWithStore;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页  不包括店铺
 */
public class UserHomeFrag extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the profile's user id; read in onAttach.
     */
    public static final String USER_ID_FLAG = "USER_ID_FLAG";
    /**
     * Only ever set to true from the OWN_FLAG argument; hides the follow/chat bar and is passed to
     * the adapter.
     */
    public boolean isOwn;   //是否是自己
    public static final String OWN_FLAG = "OWN_FLAG";
    /**
     * Stays 0 when no id argument was given, and in that case no requests are made in
     * initDatasAfterViews.
     */
    public int mUserId;     //用户id

    /**
     * Filled only by a successful requestUser; 0 means no store, which hides the store button and
     * is passed on unchanged if that button is tapped.
     */
    public int mUserStoreId;//用户店铺id

    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_left_1)
    VectorCompatTextView mTvLeft1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView mTvRight3;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.fl_attention)
    FrameLayout mFlAttention;
    @BindView(R.id.fl_private_chat)
    FrameLayout mFlPrivateChat;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout mCollapsing;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;

    private StoreTimeLineAdapter mAdapter;
    /**
     * Same list instance the adapter displays, so positions from adapter callbacks index straight
     * into it.
     */
    private List<TimeLine> mTimeLines;
    /**
     * One-based page of the timeline request; increased before a load-more request and restored on
     * its failure.
     */
    private int mPage = 1;
    /**
     * Avatar URL from the profile; stays null until requestUser succeeds, which keeps the avatar
     * preview tap inert.
     */
    private String mAvatar;
    /**
     * Name passed to the private chat; replaced by the profile display name on success.
     */
    private String mUserName = "";

    /**
     * Builds the fragment with only a user id, so OWN_FLAG is absent and isOwn stays false.
     */
    public static UserHomeFrag getInstance(int userId) {
        UserHomeFrag userHomeFrag = new UserHomeFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(USER_ID_FLAG, userId);
        userHomeFrag.setArguments(bundle);
        return userHomeFrag;
    }

    public static UserHomeFrag getInstance(boolean isOwn, int userId) {
        UserHomeFrag userHomeFrag = new UserHomeFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean(OWN_FLAG, isOwn);
        bundle.putInt(USER_ID_FLAG, userId);
        userHomeFrag.setArguments(bundle);
        return userHomeFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each value is copied only when it differs from its default (false, 0), so field defaults
        // stay in place otherwise.
        if (null != getArguments()) {
            if (getArguments().getBoolean(OWN_FLAG))
                isOwn = getArguments().getBoolean(OWN_FLAG);
            if (getArguments().getInt(USER_ID_FLAG) != 0)
                mUserId = getArguments().getInt(USER_ID_FLAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBarDefalut(mActivity);
    }

    @Override
    public boolean onBack() {
        // Inverts the result of JCVideoPlayerStandard.backPress(), so a press the video player
        // takes over is reported differently from one it ignores.
        return !JCVideoPlayerStandard.backPress();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 切换tabs的时候 重新变成正常的状态栏
        transStatusBarDefalut(mActivity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 切换tabs的时候 重新变成正常的状态栏
        transStatusBarDefalut(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_user_homev2;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // Created here so initRv can hand the same list to the adapter later.
        mTimeLines = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        mTvRight3.setText("返回店铺");
        mTvRight3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_store, 0, 0);
        // The follow/chat bar makes no sense on one's own page, so it is hidden when isOwn is
        // true.
        mLlBottom.setVisibility(isOwn ? View.GONE : View.VISIBLE);

        mToolbar.setBackgroundColor(getResources().getColor(R.color.dark_blue_1));
        // Assumes the toolbar sits in a FrameLayout; the cast fails otherwise. The 20dp top margin
        // moves it below the status bar area.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        lp.setMargins(0, DensityUtils.dp2px(20), 0, 0);
        mToolbar.setLayoutParams(lp);

        mCollapsing.setExpandedTitleColor(Color.WHITE);
        mCollapsing.setCollapsedTitleTextColor(Color.WHITE);

        if (0 != mUserId) {
            requestUser();
            ViewHelper.getInstance().autoRefresh(mSrl);
            requestTimeLines(false);
            // Membership test on the comma-joined id string: both sides get a trailing comma so id
            // 5 does not match 15; e.g. ",3,15," contains ",15," but not ",5,".
            String idTemp = ("," + mUserId);
            mTvAttention.setText((App.getFollowingIds() + ",").contains(idTemp + ",") ? "已关注" : "关注");
        }

        initRv();
    }

    private void requestUser() {
        // On success sets the toolbar title from the display name, loads the avatar, records the
        // store id and the name for chat, then shows the store button only when a store id came
        // back.
        UserController.getInstance().requestUser(mUserId, new CallBackReturnObjectByCode<UserWithStore>() {
            @Override
            public void callBack(int code, UserWithStore userWithStore) {
                if (StatusUtils.isSuccess(code)) {
                    if (null != userWithStore.getProfile()) {
                        if (null != userWithStore.getProfile().getDisplay_name()) {
                            if (null != mTvName)
                                mToolbar.setTitle("" + userWithStore.getProfile().getDisplay_name());
                            else {
                                mToolbar.setTitle("个人主页");
                            }
                        }
                        mAvatar = userWithStore.getProfile().getAvatar();
                        ImageLoaderHelper.getInstance().load(mActivity, userWithStore.getProfile().getAvatar(), mIvAvatar);
                    }
                    if (null != userWithStore.getStore())
                        mUserStoreId = userWithStore.getStore().getId();
                    if (null != userWithStore.getProfile())
                        mUserName = userWithStore.getProfile().getDisplay_name();
                    // Runs even when the response had no store, so the button is hidden for users
                    // without one.
                    mTvRight3.setVisibility(mUserStoreId != 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void initRv() {
        // isOwn is forwarded to the adapter together with the shared timeline list.
        mAdapter = new StoreTimeLineAdapter(R.layout.item_store_timeline, mTimeLines,
                isOwn);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    private void requestTimeLines(final boolean isLoadMore) {
        // Code -1 is treated as a failed request: a failed load-more undoes the page increment and
        // marks the load as failed so the same page is asked for again. Any other code goes to
        // LoadStatusUtil.loadFinishV2 with a page size of 20.
        TimeLineController.getInstance().getTimeLines(mUserId, mPage, mAdapter, mSrl, new CallBackReturnListByCode<TimeLine>() {
            @Override
            public void callBack(int code, List<TimeLine> list) {
                if (code == -1) {
                    if (isLoadMore) {
                        mPage -= 1;
                        mAdapter.loadMoreFail();
                    }
                } else {
                    LoadStatusUtil.loadFinishV2(code, mAdapter, isLoadMore, mTimeLines,
                            list, 20);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mFlAttention.setOnClickListener(this);
        mFlPrivateChat.setOnClickListener(this);

        // Uses mAdapter, so initRv must have run before initListeners.
        mAdapter.setOnLoadMoreListener(new MyOLoadMoreListener(), mRvList);
        mAdapter.setOnItemClickListener(new MyOnItemV2ClickListener());
        mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());

        mIvAvatar.setOnClickListener(this);

        mSrl.setOnRefreshListener(new MyOnFreshListener());

        mTvRight3.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing in onPause, onStop and onDestroyView stops playback whenever the page leaves
        // the screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(final View v) {
        // The back icon and all actions for a visitor for whom App.checkLogin returns false end
        // here.
        if (v.getId() == R.id.iv_left_back || !App.checkLogin(mActivity)) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_attention:
                final String idTemp = ("," + mUserId);
                // Already followed: unfollow, and on success cut ",id" out of the stored ids. E.g.
                // ",3,15" with id 15 becomes ",3,15," then ",3," and, after dropping the last
                // char, ",3".
                if ((App.getFollowingIds() + ",").contains(idTemp + ",")) {
                    Logger.e("pass-1");
                    //已关注 取消关注
                    ComponentController.getInstance().unAttention(mUserId, new NormalCallBack() {
                        @Override
                        public void callBack() {
                            mTvAttention.setText("关注");
                            String ids = (App.getFollowingIds() + ",").replace(idTemp + ",", ",");
                            App.putFollowingIds(ids.substring(0, ids.length() - 1));
                        }
                    });
                } else {
                    //关注
                    ComponentController.getInstance().attention(mUserId, new NormalCallBack() {
                        @Override
                        public void callBack() {
                            mTvAttention.setText("已关注");
                            // Appending ",id" keeps the leading-comma format the membership test
                            // above relies on.
                            App.putFollowingIds(App.getFollowingIds() + idTemp);
                        }
                    });
                }
                break;
            case R.id.fl_private_chat:
                ChatHelper.getSingleton().privateChat(mActivity, mUserId, mUserName);
                break;

            case R.id.iv_avatar:
                // With no avatar URL yet, the tap does nothing.
                if (null != mAvatar) {
                    List<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(mAvatar);
                    selectList.add(localMedia);
                    PictureSelector.create(mActivity).externalPicturePreview(0, selectList);
                }
                break;

            case R.id.tv_right_3:
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this,
                        StoreDetailHomeFrag.getInstance(App.getCurrentUserId() == mUserId, mUserStoreId, mUserId), true);
                break;

        }
    }

    private class MyOLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Page is raised before the request; requestTimeLines lowers it again if the request
            // fails.
            ++mPage;
            requestTimeLines(true);
        }
    }

    private class MyOnItemV2ClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Position maps straight into mTimeLines because the adapter shows that same list.
            TimeLine timeLine = mTimeLines.get(position);
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserHomeFrag.this,
                    TimeLineDetailFrag.getInstance(timeLine.getId()), true);
        }
    }

    private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            TimeLine timeLine = mTimeLines.get(position);
            switch (view.getId()) {
                case R.id.fl_video:
                    // Plays the post's video full screen; this item is expected to carry a video.
                    JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class, timeLine.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
                    break;

                case R.id.iv_delete_timeline:
                    deleteTimeLine(timeLine.getId(), position);
                    break;
            }
        }
    }

    private class MyOnFreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Refresh starts from page 1 and is not a load-more, so loadFinishV2 replaces rather
            // than appends.
            mPage = 1;
            requestTimeLines(false);
        }
    }

    /**
     * position is captured at tap time and is removed only after the server reports success; a
     * failure just shows the failure toast.
     */
    private void deleteTimeLine(int id, final int position) {
        TimeLineController.getInstance().deleteTimeLine(id, new CallBackNoReturnWithCode() {
            @Override
            public void callBack(int code) {

                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
                if (StatusUtils.isSuccess(code)) {
                    mTimeLines.remove(position);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }

}
