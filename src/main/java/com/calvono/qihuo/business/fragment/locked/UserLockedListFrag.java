/*
 * Shows the current user's locked products for one state in a paged list, loaded from
 * LockedService using the state from the fragment arguments and a page number. A page-1 response
 * replaces the list and later pages append to it. Pull-to-refresh resets to page 1, and stopping a
 * scroll on the last row asks for the next page. Tapping a row opens the product detail, and
 * tapping its lock view opens a confirmation dialog whose OK sends an unlock request and drops the
 * row. The adapter, the callbacks and the listeners all share mListData and mPage, and the
 * listeners need mAdapter, which is created in initDatasAfterViews.
 */
package com.calvono.qihuo.business.fragment.locked;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.UserLockedListAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.locked.LockedService;
import com.calvono.qihuo.business.service.user.favorite.UserFavoriteService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.locked.UserLockedListInfo;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.IOSDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***************************************
 * 用户锁仓列表
 **************************************/
public class UserLockedListFrag extends BaseFragment {

    /**
     * Bundle key under which getInstance stores the state; initDatasBeforeViews reads it back.
     */
    public static final String STATE_TYPE = "state_type";
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    private UserLockedListAdapter mAdapter;
    /**
     * Backing list passed to the adapter; callbacks change it in place and then notify the
     * adapter, so it must stay the same instance.
     */
    private List<UserLockedListInfo> mListData;
    /**
     * Reused for every request; each call overwrites its "state" and "page" entries.
     */
    private HashMap<String, Object> mQueryMap;
    /**
     * Page most recently requested, starting at 1.
     */
    private int mPage;
    private String mState;
    private IOSDialog mUnLockDialog;
    AlertDialog.Builder dialog = null;

    /**
     * Puts the state in the fragment arguments rather than a field, because Android restores
     * arguments when it recreates a fragment.
     */
    public static UserLockedListFrag getInstance(String state) {
        UserLockedListFrag frag = new UserLockedListFrag();
        Bundle bundle = new Bundle();
        bundle.putString(STATE_TYPE, state);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_user_locked_list;
    }

    @Override
    protected void initDatasBeforeViews() {
        dialog = new AlertDialog.Builder(mActivity);
        mListData = new ArrayList<>();
        mQueryMap = new HashMap<>();
        mPage = 1;
        // Needs the fragment to have been built through getInstance; otherwise getArguments()
        // returns null here.
        mState = getArguments().getString(STATE_TYPE);
    }

    @Override
    protected void initDatasAfterViews() {
        // The adapter wraps mListData itself, so later changes to that list show up after
        // notifyDataSetChanged.
        mAdapter = new UserLockedListAdapter(R.layout.item_user_locked_list, mListData);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);

        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        requestProduct(mPage);

        mUnLockDialog = new IOSDialog(mActivity, R.layout.dialog_unlock);
    }

    /**
     * Fetches one page, and the response either replaces or extends mListData depending on page.
     */
    private void requestProduct(final int page) {
        mQueryMap.put("state", mState);
        mQueryMap.put("page", page);

        RetrofitHelper.getSingleton()
                .getRetrofit()
                .create(LockedService.class)
                .getUersLockedProducts(App.getOwnApiKey(), App.getCurrentUserId(), mQueryMap)
                .enqueue(new RetrofitListCallBack<List<UserLockedListInfo>>(mAdapter, mSrlRefresh) {
                    @Override
                    public void onResponse(Call<List<UserLockedListInfo>> call, Response<List<UserLockedListInfo>> response) {
                        super.onResponse(call, response);
                        LogUtils.d("请求code" + response.code());
                        if (StatusUtils.isSuccess((response.code()))) {
                            // Page 1 means a first load or a refresh, so old rows are dropped
                            // before adding. For example, refreshing with 25 rows shown leaves
                            // only the new page-1 rows.
                            if (page == 1) {
                                mListData.clear();
                            }
                            mListData.addAll(response.body());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                        // Rolls back only if no newer request has changed mPage. If page 3 fails
                        // while mPage is 3, mPage becomes 2. If a refresh has already reset mPage
                        // to 1, it is left alone. Page 1 is never rolled back.
                        if (page > 1 && mPage == page) {
                            mPage = page - 1;
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener1());
        mRvList.addOnScrollListener(new MyRvListListrner());
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
    }

    /**
     * Unlocks the record with this id, and positon is the row to remove from mListData if the
     * server accepts.
     */
    private void requestUnLocked(int id, int positon) {
        RetrofitHelper.getSingleton()
                .getRetrofit()
                .create(UserFavoriteService.class)
                .upLockedProducts(App.getOwnApiKey(), App.getCurrentUserId(), id)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            ViewHelper.getInstance().toastCenter(mActivity, "解锁成功");

                            // Removes by the position captured when the row was tapped, not by id.
                            mListData.remove(positon);
                            mAdapter.notifyDataSetChanged();
                        } else if (response.code() == 423) {
                            ViewHelper.getInstance().toastCenter(mActivity, "该商品已解锁");

                            mListData.remove(positon);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ViewHelper.getInstance().toastCenter(mActivity, "解锁失败,请联系客服.");
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(mActivity, "网络异常,请稍后再试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //=====内部类====

    private class MyRvListListrner extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            //当前状态为停止滑动
            int lastVisibleItemPosition = -1;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // lastVisibleItemPosition stays -1 unless scrolling has stopped, so the bottom check
            // below only passes on idle. It also needs at least ten rows and the last row to be
            // visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                LogUtils.d("加载更多" + lastVisibleItemPosition);
            }
            //判断是否滚动到底部
            if (lastVisibleItemPosition >= 9 && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                // The page is bumped before the request and is rolled back if it fails, so the
                // next load-more asks for the same page again.
                mPage = mPage + 1;
                LogUtils.d("加载更多" + lastVisibleItemPosition + "," + mPage);
                requestProduct(mPage);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    public class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the lock view is handled; other child clicks do nothing.
            switch (view.getId()) {
                case R.id.tv_product_locked:

                    mUnLockDialog.show();
                    // Both dialog buttons get new listeners on every tap, so OK always acts on the
                    // row most recently tapped.
                    mUnLockDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mUnLockDialog.cancel();
                        }
                    });

                    mUnLockDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the id of the locked record, not its product id.
                            requestUnLocked(mListData.get(position).getId(), position);
                            mUnLockDialog.cancel();
                        }
                    });

                    break;
            }
        }
    }

    public class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the detail of the nested product, identified by its own id.
            FragController.getInstance().goToProductDetail(mActivity, UserLockedListFrag.this, mListData.get(position).getProduct().getId());
        }
    }

    private class MyOnRefreshListener1 implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes the response clear the list before filling it.
            mPage = 1;
            requestProduct(mPage);
        }
    }
}
