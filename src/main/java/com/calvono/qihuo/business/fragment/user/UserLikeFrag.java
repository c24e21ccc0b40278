/*
 * Lists the users who liked one timeline post, fetched ten at a time, and opens a tapped user's
 * profile page. The post id comes from the arguments in onAttach; the first page is requested from
 * initDatasAfterViews and further pages from the adapter's load-more callback. Results are
 * appended to mUserList, the same list the adapter shows, so list positions from click callbacks
 * index into it directly.
 */
package com.calvono.qihuo.business.fragment.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.UserLikeDetailAdapter;
import com.calvono.qihuo.business.controller.TimeLineController;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.dto.single.UserBean;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.helper.FragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞列表
 */
public class UserLikeFrag extends BaseFragment {

    /**
     * Argument key for the timeline post id.
     */
    private static final String TIEMLINE_ID_FLAG = "TIEMLINE_ID_FLAG";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    /**
     * Post id whose likes are listed; 0 when the argument is missing, since Bundle.getInt defaults
     * to 0.
     */
    private int mTid;
    private List<UserBean> mUserList;
    /**
     * One-based page; raised before each load-more request and lowered again if that request
     * fails.
     */
    private int mPage = 1;
    private UserLikeDetailAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_user_like;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null != getArguments()) {
            // Read on attach so the id is ready before the views are set up.
            mTid = getArguments().getInt(TIEMLINE_ID_FLAG);
        }
    }

    public static UserLikeFrag getInstance(int tid) {
        UserLikeFrag frag = new UserLikeFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(TIEMLINE_ID_FLAG, tid);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("点赞用户");

        mUserList = new ArrayList<>();

        requestUserLikes(false);

        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new UserLikeDetailAdapter(R.layout.item_agent_or_user_like, mUserList);
        mRvList.setAdapter(mAdapter);
    }

    private void requestUserLikes(final boolean isLoadMore) {
        // Asks for page mPage with 10 users per page. Code -1 counts as a failure: a failed
        // load-more restores the page and marks the load as failed. Other codes hand
        // like.getUsers() to LoadStatusUtil.loadFinishV2 with the same page size of 10.
        TimeLineController.getInstance().getUserLikes(mTid, mPage, 10, mAdapter, new CallBackReturnObjectByCode<Like>() {
            @Override
            public void callBack(int code, Like like) {
                if (code == -1) {
                    if (isLoadMore) {
                        mPage -= 1;
                        mAdapter.loadMoreFail();
                    }
                } else {
                    LoadStatusUtil.loadFinishV2(code, mAdapter, isLoadMore, mUserList,
                            like.getUsers(), 10);
                }
            }
        });
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        // Uses mAdapter, so initDatasAfterViews must have created it before initListeners runs.
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvList);
    }

    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the profile with just the user id, so that page always treats the user as
            // someone else.
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                    UserLikeFrag.this,
                    UserHomeFrag.getInstance(mUserList.get(position).getId()), true);
        }
    }

    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Moves to the next page; requestUserLikes undoes this when the request fails.
            ++mPage;
            requestUserLikes(true);
        }
    }
}
