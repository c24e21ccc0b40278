/*
 * Shows one store user's timeline posts in a pull-to-refresh list with paged loading, and sends
 * taps on posts to detail, profile, like-list, follow, delete, like and fullscreen-video actions.
 * The user id is written to the argument bundle by getInstance and read back in onAttach before
 * the first request. initDatasBeforeViews must create the shared mTimeLines list before
 * initDatasAfterViews hands it to the adapter. initListeners dereferences that adapter, so it
 * needs initDatasAfterViews to have run first. Paging state lives in mPage: refresh resets it to
 * 1, load-more increments it before requesting, and a failed load-more steps it back.
 */
package com.calvono.qihuo.business.fragment.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.TimeLineAdapter;
import com.calvono.qihuo.business.fragment.timeline.TimeLineDetailFrag;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.fragment.user.UserLikeFrag;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.timeline.common.PublicTimeLineService;
import com.calvono.qihuo.business.service.timeline.user.UserTimeLineService;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.pop.CommonPopupWindow;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreDetailTimeLineFrag extends BaseFragment {

    /**
     * Filled in by the view binding class and set to null again on unbind, so it is only usable
     * between those two points.
     */
    @BindView(R.id.rv_list)
    RecyclerView mRv;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrl;

    /**
     * The adapter is built over this same mTimeLines instance, so callbacks that change mTimeLines
     * and then notify the adapter keep the list and rows in step.
     */
    private TimeLineAdapter mAdapter;
    private List<TimeLine> mTimeLines;

    /**
     * Bundle key used both when writing the id in getInstance and when reading it in onAttach; the
     * two uses must stay identical.
     */
    private static final String STORE_USER_ID_FLAG = "STORE_USER_ID_FLAG";
    /**
     * Shared by every instance of this class and passed as the fragment that child-click
     * navigation switches away from.
     */
    @SuppressLint("StaticFieldLeak")
    protected static StoreDetailHomeFrag mStoreDetailHomeFrag;

    /**
     * Stays 0 when the fragment has no arguments, in which case the timeline is requested for user
     * id 0.
     */
    private int mUserId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Instances not created through getInstance have no arguments bundle, so this check skips
        // reading the id for them.
        if (getArguments() != null) {
            mUserId = getArguments().getInt(STORE_USER_ID_FLAG);
        }
        Logger.e("TimeLine1:" + mUserId);
    }

    public static StoreDetailTimeLineFrag getInstance(int userId) {
        StoreDetailTimeLineFrag frag = new StoreDetailTimeLineFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(STORE_USER_ID_FLAG, userId);
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Status bar styling is reapplied on resume, on hide/show changes and on visibility-hint
        // changes, so it is restored whenever this page becomes current again.
        transStatusBarDefalut(mActivity);
    }

    /**
     * Returns the negation of JCVideoPlayerStandard.backPress, so the result flips whenever the
     * player reports that it handled the press.
     */
    @Override
    public boolean onBack() {
        //回退关闭视频播放
        return !JCVideoPlayerStandard.backPress();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        transStatusBarDefalut(mActivity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBarDefalut(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_rv_in_srl;
    }

    @Override
    protected void initDatasBeforeViews() {
        // Created before the views so the adapter in initDatasAfterViews wraps an existing list;
        // replacing this reference later would disconnect it from the adapter.
        mTimeLines = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new TimeLineAdapter(R.layout.item_timeline, mTimeLines);
        mAdapter.setEmptyView(mEmptyView);
        mRv.setAdapter(mAdapter);
        // First page load; false means the result replaces the list instead of being appended.
        requestTimeLines(false);
    }

    /**
     * Page index for getStoreTimeLines, starting at 1; for example, a refresh requests page 1 and
     * two load-more scrolls then request pages 2 and 3.
     */
    private int mPage = 1;

    private void requestTimeLines(boolean isLoadMore) {
        Logger.e("TimeLine2:" + mUserId);
        UserTimeLineService userService = RetrofitHelper.getSingleton().getRetrofit().create(UserTimeLineService.class);
        userService.getStoreTimeLines(mUserId, mPage).enqueue(new RetrofitListCallBack<List<TimeLine>>(mAdapter, mSrl) {
            @Override
            public void onResponse(Call<List<TimeLine>> call, Response<List<TimeLine>> response) {
                super.onResponse(call, response);
                // The response code, the body and isLoadMore are all handed to the helper along
                // with the shared list, which decides between replacing and appending.
                LoadStatusUtil.loadFinish20(response.code(), mAdapter, isLoadMore, mTimeLines, response.body());
                call.cancel();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // Only load-more failures undo the increment: mPage 3 failing drops back to 2, so
                // the next scroll requests page 3 again, while a failed refresh leaves mPage at 1.
                if (isLoadMore) {
                    mAdapter.loadMoreFail();
                    mPage--;
                }
                call.cancel();
            }
        });
    }

    @Override
    protected void initListeners() {
        mAdapter.setOnItemClickListener(new MyItemClickListener());
        mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
        mAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRv);
        mSrl.setOnRefreshListener(new MyOnRefreshListener());

    }

    private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes mTimeLines directly, so adapter rows and list entries must line up
            // one to one.
            final TimeLine timeLine = mTimeLines.get(position);
            // When checkLogin returns false, none of the child actions below run.
            if (App.checkLogin(mActivity)) {
                switch (view.getId()) {
                    case R.id.iv_pic:
                    case R.id.tv_nick:
                        //点击头像，查看个人首页
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, mStoreDetailHomeFrag, UserHomeFrag.getInstance(App.getCurrentUserId() == timeLine.getUser().getId(), timeLine.getUser().getId()), true);
                        break;
                    case R.id.tv_attention:
                        // Follow state is a substring test on the comma-joined following ids: if
                        // getFollowingIds gives ",5,12", author 12 searches ",5,12," for ",12,"
                        // and finds it, so the tap unfollows; author 1 searches for ",1," and
                        // misses, so the tap follows. The trailing comma stops 1 from matching
                        // inside 12.
                        final String followingTag = "," + timeLine.getUser().getId();
                        if ((App.getFollowingIds() + ",").contains(followingTag + ",")) {
                            unAttention(timeLine.getUser().getId(), ((TextView) view), followingTag);
                        } else {
                            attentionV2(timeLine.getUser().getId(), timeLine.getUser().getProfile().getDisplay_name(), (TextView) view, followingTag);
                        }
                        break;
                    case R.id.tv_desc:
                    case R.id.ff_pic_or_video:
                    case R.id.rv_recommend:
                    case R.id.nineGrid:
                        // Taps on the text, media, recommendation row or image grid all open the
                        // same post detail.
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, mStoreDetailHomeFrag, TimeLineDetailFrag.getInstance(timeLine.getId()), true);
                        break;
                    case R.id.tv_delete:
                        // The position is captured at tap time and used only after the server
                        // replies.
                        deleteTimeLine(timeLine.getId(), position);
                        break;
                    case R.id.iv_comment:
                        showComment(view, position, timeLine);
                        break;
                    case R.id.ll_like:
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, mStoreDetailHomeFrag, UserLikeFrag.getInstance(timeLine.getId()), true);
                        break;
                    case R.id.fl_video:
                        // 播放视频
                        JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class, timeLine.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
                        break;
                }
            }
        }
    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Unlike child clicks, a row tap needs no login and switches away from this fragment
            // itself rather than from mStoreDetailHomeFrag.
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, StoreDetailTimeLineFrag.this, TimeLineDetailFrag.getInstance(mTimeLines.get(position).getId()), true);
        }
    }

    /**
     * Kept between calls so showComment can tell whether a menu is already open.
     */
    private CommonPopupWindow popupWindow;

    private void showComment(View v, final int position, final TimeLine timeLine) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.child_left_menu, null);
        // A new popup and its listeners are built unless one is already showing, in which case the
        // method returns without opening a second one.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new CommonPopupWindow.Builder(mActivity)
                    .setView(contentView)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.AnimRight)
                    .setOutsideTouchable(true)
                    .create();

            contentView.findViewById(R.id.tv_watch_recommends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, mStoreDetailHomeFrag, TimeLineDetailFrag.getInstance(timeLine.getId()), true);
                }
            });
            contentView.findViewById(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    PublicTimeLineService timeLineService = RetrofitHelper.getSingleton().getRetrofit().create(PublicTimeLineService.class);
                    // Likes as the current user through their API key.
                    Call<Like> call = timeLineService.postLike(App.getOwnApiKey(), timeLine.getId());
                    call.enqueue(new Callback<Like>() {

                        @Override
                        public void onResponse(Call<Like> call, Response<Like> response) {
                            ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "点赞成功" : "点赞失败");
                            if (StatusUtils.isSuccess(response.code())) {
                                // On success the count at the captured position is raised locally,
                                // for example from 4 to 5, and the whole list is redrawn instead
                                // of being reloaded.
                                mTimeLines.get(position).setTotal(mTimeLines.get(position).getTotal() + 1);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<Like> call, Throwable t) {
                            // Network failures are only logged, so the user sees no toast in this
                            // case.
                            Logger.e(t.getMessage());
                        }
                    });
                }
            });
        } else {
            return;
        }
        // The negative x offset of the popup's width moves it left of the anchor, and the negative
        // y offset of the anchor's height raises it to the anchor's top edge.
        popupWindow.showAsDropDown(v, -popupWindow.getWidth(), -v.getHeight());
    }

    //删除动态
    private void deleteTimeLine(final int timeLineId, final int pos) {
        UserTimeLineService userService = RetrofitHelper.getSingleton().getRetrofit().create(UserTimeLineService.class);
        // Deletes as the logged-in user with their API key; the row is removed only after the
        // server reports success.
        Call<Void> call = userService.deleteTimeLine(App.getOwnApiKey(), App.getCurrentUserId(), timeLineId);
        call.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "删除成功" : "删除失败");
                if (StatusUtils.isSuccess(response.code())) {
                    ViewHelper.getInstance().deleteDatas(mAdapter, mTimeLines, pos);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ViewHelper.getInstance().toastCenter(mActivity, "请求失败");
            }
        });
    }

    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Incremented before the request so requestTimeLines reads the next page; onFailure
            // undoes this if the load fails.
            mPage++;
            requestTimeLines(true);
        }
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Back to the first page; false makes the result replace the current list.
            mPage = 1;
            requestTimeLines(false);
        }
    }
}
