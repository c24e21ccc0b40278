/*
 * Shows the current user's credit orders as a paged list. requestCredit fetches one page through
 * Retrofit and merges it into mListData, and the adapter displays that list directly. Page 1 is
 * requested once the views exist and again on each pull-to-refresh, and its response replaces the
 * rows. When scrolling stops on the last row, the next page is requested and appended. mPage is
 * shared state: the scroll and refresh listeners set it before each request, and the failure
 * callback may lower it. Tapping a row opens the detail fragment for that order.
 */
package com.calvono.qihuo.business.fragment.order.credit;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.CreditOrdersAdapter;
import com.calvono.qihuo.business.fragment.order.UserOrderDetailFrag;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.redictBean.CreditOrders;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 信用积分 订单明细
 */
public class CreditOrdersFrag extends BaseFragment {

    /**
     * Filled by CreditOrdersFrag_ViewBinding from the layout returned by getLayoutId, and set back
     * to null when the bindings are cleared.
     */
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    /**
     * Wraps mListData itself, so changes to the list show after notifyDataSetChanged without
     * giving the adapter a new list.
     */
    private CreditOrdersAdapter mAdapter;
    private List<CreditOrders> mListData;//数据集合
    /**
     * Number of the last page requested, starting at 1; the scroll listener raises it and
     * pull-to-refresh resets it.
     */
    private int mPage;

    /**
     * Creates the fragment with an empty arguments bundle; no values are passed in.
     */
    public static CreditOrdersFrag getInstance() {
        CreditOrdersFrag fragment = new CreditOrdersFrag();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs before the views are bound, so the list exists when initDatasAfterViews gives it to the
     * adapter.
     */
    @Override
    protected void initDatasBeforeViews() {
        mListData = new ArrayList<>();
        mPage=1;
    }

    /**
     * The adapter and layout manager must be set before the first page arrives; the refresh
     * indicator shown here is cleared by either request callback.
     */
    @Override
    protected void initDatasAfterViews() {
        mAdapter = new CreditOrdersAdapter(R.layout.item_credit_order, mListData);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        requestCredit(mPage);
    }

    /**
     * Fetches one page using the key and user id from App. page is final so both callbacks can
     * compare it with mPage, which may have changed by the time they run.
     */
    private void requestCredit(final int page) {
        RetrofitHelper.getSingleton().getRetrofit().create(CedictService.class)
                .getCreditOrders(App.getOwnApiKey(), App.getCurrentUserId(), page)
                .enqueue(new Callback<List<CreditOrders>>() {
                    @Override
                    public void onResponse(Call<List<CreditOrders>> call, Response<List<CreditOrders>> response) {
                        // Stopped before the status check so the indicator ends even for an
                        // unsuccessful status code, in which case the list is left as it was.
                        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                        LogUtils.d("请求成功" + response.code());
                        if(StatusUtils.isSuccess(response.code())){
                            // Page 1 comes from the first load or a refresh and replaces the rows;
                            // any other page is appended, e.g. page 2 after ten rows keeps rows 0
                            // to 9 and adds the new ones after them.
                            if(page==1){
                                mListData.clear();
                            }
                            mListData.addAll(response.body());
                            // Redraws the whole list rather than only the inserted range.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CreditOrders>> call, Throwable t) {
                        LogUtils.d("请求失败" + t);
                        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                        // Undoes the increment only if no newer request or refresh has changed
                        // mPage since. With mPage 3 and page 3 failing, mPage drops to 2 and the
                        // next scroll asks for page 3 again. If a refresh set mPage to 1
                        // meanwhile, it stays 1. Page 1 is never lowered.
                        if (page > 1 && mPage == page) {
                            mPage--;
                        }
                    }
                });
    }

    /**
     * mAdapter must already exist when this runs, because the item listener is set on it.
     */
    @Override
    protected void initListeners() {
            mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener1());
            mRvList.addOnScrollListener(new MyRvListListrner());
            mAdapter.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_credit_orders;
    }

    /**
     * 条目被点击
     */
    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        /**
         * position indexes mListData directly because the adapter shows that same list. The row's
         * order id, points, amount and state are passed to the detail fragment, which is switched
         * into the R.id.act_home container.
         */
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            LogUtils.d("条目点击:" + position);

            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, CreditOrdersFrag.this,
                    UserOrderDetailFrag.getInstance(mListData.get(position).getOrder().getId(),
                            mListData.get(position).getPoints(),
                            mListData.get(position).getAmount(),
                            mListData.get(position).getState()), true);
        }
    }

    /**
     * 滑到底部时加载下一页
     */
    private class MyRvListListrner extends RecyclerView.OnScrollListener {

        /**
         * Acts only when scrolling stops; in any other state lastVisibleItemPosition stays -1 and
         * the test below fails.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int lastVisibleItemPosition = -1;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                LogUtils.d("加载更多" + lastVisibleItemPosition);
            }
            // Loads more only when the last row is visible and its index is 9 or higher. With 10
            // rows, index 9 equals the count minus 1, so page mPage+1 is requested; a list of 5
            // rows never pages.
            if (lastVisibleItemPosition >= 9 && lastVisibleItemPosition == recyclerView
                    .getLayoutManager().getItemCount() - 1) {
                // mPage is raised before the request and lowered again if the request fails.
                mPage++;
                LogUtils.d("加载更多" + lastVisibleItemPosition + "," + mPage);
                requestCredit(mPage);
            }
        }

        /**
         * Does nothing beyond the base call; paging is decided only in onScrollStateChanged.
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
         * Resets paging so the page-1 response clears and refills the list.
         */
        @Override
        public void onRefresh() {
            mPage=1;
            requestCredit(mPage);
        }

    }
}
