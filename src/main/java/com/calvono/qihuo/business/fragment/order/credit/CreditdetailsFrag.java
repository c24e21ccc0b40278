/*
 * Shows the current user's credit points history as a paged list and works like CreditOrdersFrag.
 * requestCredit fetches one page and merges it into mListData, which the adapter shows directly.
 * Page 1 is loaded once the views exist and again on pull-to-refresh, and it replaces the rows.
 * When scrolling stops on the last row of a list with at least ten rows, the next page is
 * requested and appended. Rows have no click handling, and the first load starts without showing
 * the refresh indicator.
 */
package com.calvono.qihuo.business.fragment.order.credit;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.CreditDetailsAdapter;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.redictBean.CreditDetails;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditdetailsFrag  extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    /**
     * Displays mListData itself, so the list must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private CreditDetailsAdapter mAdapter;
    private List<CreditDetails> mListData;
    /**
     * Last page number requested; the scroll listener raises it and pull-to-refresh resets it to
     * 1.
     */
    private int mPage;

    public static CreditdetailsFrag getInstance() {
        CreditdetailsFrag fragment = new CreditdetailsFrag();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Runs before binding so the list exists when the adapter is built.
     */
    @Override
    protected void initDatasBeforeViews() {
        mListData = new ArrayList<>();
        mPage=1;
    }

    @Override
    protected void initDatasAfterViews() {
        mAdapter = new CreditDetailsAdapter(R.layout.item_credit_detail, mListData);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);
        requestCredit(mPage);
    }

    /**
     * page is final so the callbacks use the page this request asked for, even if mPage has moved
     * on.
     */
    private void requestCredit(final int page) {
        RetrofitHelper.getSingleton().getNoUpload().create(CedictService.class)
                .getCreditDetails(App.getOwnApiKey(), App.getCurrentUserId(), page)
                .enqueue(new Callback<List<CreditDetails>>() {
                    @Override
                    public void onResponse(Call<List<CreditDetails>> call, Response<List<CreditDetails>> response) {
                        // Stopped first so the indicator ends for both success and error status
                        // codes; on an error code the rows stay as they were.
                        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                        LogUtils.d("请求成功" + response.code());
                        if(StatusUtils.isSuccess(response.code())){
                            // A page-1 response replaces the rows, and later pages are appended
                            // after them.
                            if(page==1){
                                mListData.clear();
                            }
                            mListData.addAll(response.body());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CreditDetails>> call, Throwable t) {
                        LogUtils.d("请求失败" + t);
                        // Only the indicator is stopped; the rows are kept.
                        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                    }
                });
    }

    /**
     * Uses mRvList and mSrlRefresh, so the views must be bound before this runs.
     */
    @Override
    protected void initListeners() {
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener1());
        mRvList.addOnScrollListener(new MyRvListListrner());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.frag_credit_details;
    }


    /**
     * 滑到底部时加载下一页
     */
    private class MyRvListListrner extends RecyclerView.OnScrollListener {

        /**
         * Outside the idle state lastVisibleItemPosition stays -1, so no page is requested while
         * the list is still moving.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int lastVisibleItemPosition = -1;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                LogUtils.d("加载更多" + lastVisibleItemPosition);
            }
            // With 12 rows and index 11 visible last, 11 >= 9 and 11 == 12 - 1, so mPage goes up
            // and that page is requested; a last index below 9 never triggers paging.
            if (lastVisibleItemPosition >= 9 && lastVisibleItemPosition == recyclerView
                    .getLayoutManager().getItemCount() - 1) {
                mPage++;
                LogUtils.d("加载更多" + lastVisibleItemPosition + "," + mPage);
                requestCredit(mPage);
            }
        }

        /**
         * Only calls the base method; nothing is loaded while the list is moving.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * 下拉刷新
     */
    private class MyOnRefreshListener1 implements SwipeRefreshLayout.OnRefreshListener {

        /**
         * Going back to page 1 makes the response clear the list before adding rows.
         */
        @Override
        public void onRefresh() {
            mPage=1;
            requestCredit(mPage);
        }

    }
}
