/*
 * Shows a paged list of follow records, either people who follow the current user (titled "客户") or
 * people the current user follows (titled "关注"), chosen by a boolean passed to getInstance and
 * read back in onAttach. The BaseFragment hooks create the empty list, then build the adapter and
 * request the first page, then attach listeners, so each hook uses state set up by the one before.
 * The list, the adapter and the page counter are shared by both request methods and all four
 * listeners. Pull-to-refresh starts again at page 1, and load-more moves to the next page and
 * steps back if the request fails. Tapping a row opens the other person's profile, and the chat
 * button opens a private chat with them.
 */
package com.calvono.qihuo.business.fragment.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.FollowAdapter;
import com.calvono.qihuo.business.controller.FollowController;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.dto.follow.Follow;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.nim.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户关注列表
 */

public class UserFollowFrag extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    /**
     * Bundle key under which getInstance stores the list mode and onAttach reads it back.
     */
    private static final String IS_FOLLOW_ME_FLAG = "IS_FOLLOW_ME_FLAG";


    /**
     * Puts the mode in the fragment arguments instead of a field, so it is read again in onAttach
     * whenever the fragment is attached.
     */
    public static UserFollowFrag getInstance(boolean isFollowMe) {
        UserFollowFrag mFragment = new UserFollowFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FOLLOW_ME_FLAG, isFollowMe);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * True shows the user's followers and uses Follow.getUser as the other person; false shows
     * followed users and uses getFollowing_user.
     */
    private boolean isFollowMe;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments the flag stays false, so the fragment falls back to the list of users
        // being followed.
        if (getArguments() != null)
            isFollowMe = getArguments().getBoolean(IS_FOLLOW_ME_FLAG);
    }

    /**
     * The one list the adapter is built on; loadFinishV2 fills it, and the click listeners index
     * into it by adapter position.
     */
    private List<Follow> mFollows;
    private FollowAdapter mFollowAdapter;


    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // Must exist before initDatasAfterViews, because the adapter is created around this same
        // list instance.
        mFollows = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText(isFollowMe ? "客户" : "关注");

        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setDrawableCompatColor1(ContextCompat.getColor(mActivity, R.color.white));
        // 0 as a resource id leaves the left, bottom and right drawables empty, so only the
        // search icon shows on top.
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_search_, 0, 0);
        mTvRight1.setText("搜索");
        mTvRight1.setVisibility(View.GONE);

        // The mode flag also goes to the adapter, so each row can pick the same side of the Follow
        // record that the click handlers use.
        mFollowAdapter = new FollowAdapter(R.layout.item_follow, mFollows, isFollowMe);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mFollowAdapter);
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        if (isFollowMe)
            requestFollowMe(false);
        else
            requestFollowOther(false);
    }


    /**
     * Requests page mPage of users the current user follows and gives the controller the adapter
     * and refresh layout along with a callback keyed by a result code.
     */
    private void requestFollowOther(final boolean isLoadMore) {
        FollowController.getInstance().getFollowOthers(mPage, mFollowAdapter, mSrlRefresh, new
                CallBackReturnListByCode<Follow>() {
                    @Override
                    public void callBack(int code, List<Follow> data) {

                        // Code -1 counts as a failed request. After a failed load-more the page is
                        // rolled back: if page 3 fails, mPage goes back to 2 and the next
                        // load-more asks for 3 again. A failed refresh leaves the list and page as
                        // they were.
                        if (code == -1) {
                            if (isLoadMore) {
                                mPage--;
                                mFollowAdapter.loadMoreFail();
                            }
                        } else
                            LoadStatusUtil.loadFinishV2(code, mFollowAdapter, isLoadMore,
                                    mFollows, data, 20);

                    }
                });
    }


    /**
     * Same flow as requestFollowOther, but fetches the people who follow the current user.
     */
    private void requestFollowMe(final boolean isLoadMore) {
        FollowController.getInstance().getFollowsMe(mPage, mFollowAdapter, mSrlRefresh, new
                CallBackReturnListByCode<Follow>() {
                    @Override
                    public void callBack(int code, List<Follow> data) {
                        if (code == -1) {
                            if (isLoadMore) {
                                mPage--;
                                mFollowAdapter.loadMoreFail();
                            }
                        } else
                            LoadStatusUtil.loadFinishV2(code, mFollowAdapter, isLoadMore,
                                    mFollows, data, 20);
                    }
                });

    }


    /**
     * Starts at 1. Refresh sets it back to 1, and load-more raises it before requesting, so it
     * always names the page being fetched.
     */
    private int mPage = 1;

    @Override
    protected void initListeners() {
        super.initListeners();
        // Row clicks and child-view clicks are handled through touch listeners on the recycler
        // view, not through callbacks set on the adapter.
        mRvList.addOnItemTouchListener(new MyOnItemClickListener());
        mRvList.addOnItemTouchListener(new MyOnItemChildClickListener());

        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        // Needs mFollowAdapter, so it has to run after initDatasAfterViews has created the
        // adapter.
        mFollowAdapter.setOnLoadMoreListener(new MyOnLoadMoreListener(), mRvList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_with_top;
    }


    private class MyOnItemChildClickListener extends OnItemChildClickListener {

        @Override
        public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The adapter position is used directly as an index into mFollows, the list the
            // adapter displays.
            final Follow mBean = mFollows.get(position);
            int id = view.getId();
            // The chat button goes to the other person in the record, whose side of the Follow
            // depends on the list mode.
            if (id == R.id.tv_chat) {
                if (isFollowMe)
                    ChatHelper.getSingleton().privateChat(mActivity, mBean
                            .getUser().getId(), mBean.getUser()
                            .getUsername());
                else
                    ChatHelper.getSingleton().privateChat(mActivity, mBean
                            .getFollowing_user().getId(), mBean
                            .getFollowing_user().getUsername());

            }
        }
    }


    private class MyOnLoadMoreListener implements
            BaseQuickAdapter.RequestLoadMoreListener {
        public void onLoadMoreRequested() {
            // The page is raised before the request, and the failure branch in the callback lowers
            // it again.
            mPage++;
            if (isFollowMe)
                requestFollowMe(true);
            else
                requestFollowOther(true);
        }
    }

    private class MyOnRefreshListener implements
            SwipeRefreshLayout.OnRefreshListener {
        public void onRefresh() {
            // Passes false for isLoadMore, so a failed refresh never changes mPage, and a
            // successful one is handled as a first page.
            mPage = 1;

            if (isFollowMe)
                requestFollowMe(false);
            else
                requestFollowOther(false);
        }
    }


    private class MyOnItemClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Follow mFollow = mFollows.get(position);

            // Takes the other person's id by the same rule as the chat button and passes it
            // through App.isTestIM before opening the profile.
            UserProfileActivity.start(getActivity(),
                    App.isTestIM(isFollowMe ? mFollow.getUser().getId() : mFollow
                            .getFollowing_user().getId()));
        }
    }

}
