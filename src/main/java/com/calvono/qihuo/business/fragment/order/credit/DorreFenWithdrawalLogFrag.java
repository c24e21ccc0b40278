/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more. requestCredit
 * fetches one page: a reply for page 1 replaces the rows, and any later page is appended before
 * the adapter is notified. mPage is shared by the refresh listener, which resets it to 1, and by
 * the scroll listener, which raises it once scrolling stops on the last row. The first load starts
 * no spinner, so the spinner only shows when the user pulls, and every reply or failure stops it.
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
import com.calvono.qihuo.business.adapter.WithdrawalLogAdapter;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.redictBean.WithdrawalRecord;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 玉猫币接口提现记录子页面
 */
public class DorreFenWithdrawalLogFrag extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    /**
     * Handed to the adapter once and then only changed in place, with notifyDataSetChanged after
     * each change.
     */
    private List<WithdrawalRecord> mListData;
    private WithdrawalLogAdapter mAdapter;
    /**
     * Page number last requested, starting at 1.
     */
    private int mPage;

    public static DorreFenWithdrawalLogFrag getInstance() {
        DorreFenWithdrawalLogFrag instance = new DorreFenWithdrawalLogFrag();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_withdrawal_log;
    }

    @Override
    protected void initDatasBeforeViews() {
        mListData = new ArrayList<>();
        mPage = 1;
    }

    @Override
    protected void initDatasAfterViews() {

        mAdapter = new WithdrawalLogAdapter(R.layout.item_withdrawal, mListData);

        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));

        mRvList.setAdapter(mAdapter);

        // Loads page 1 without showing the refresh spinner.
        requestCredit(mPage);
    }

    private void requestCredit(final int page) {
        RetrofitHelper.getSingleton().getNoUpload()

                .create(CedictService.class)

                .getWithdrawalRecord(App.getOwnApiKey(), App.getCurrentUserId(), page)

                .enqueue(new Callback<List<WithdrawalRecord>>() {

                    @Override
                    public void onResponse(Call<List<WithdrawalRecord>> call, Response<List<WithdrawalRecord>> response) {
                        // Placed ahead of the status check, so the spinner also ends on an error
                        // code.
                        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);

                        LogUtils.d("请求成功" + response.code());

                        if (StatusUtils.isSuccess(response.code())) {

                            // Uses the page this call was made for, so a refresh reply drops all
                            // earlier pages even if mPage has moved on since.
                            if (page == 1) {

                                mListData.clear();
                            }

                            mListData.addAll(response.body());

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<WithdrawalRecord>> call, Throwable e) {

                        LogUtils.d("请求失败" + e);
                        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                    }
                });
    }

    @Override
    protected void initListeners() {
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener1());
        mRvList.addOnScrollListener(new MyRvListListrner());
    }

    private class MyOnRefreshListener1 implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pulling always restarts from page 1.
            mPage = 1;
            requestCredit(mPage);
        }
    }

    private class MyRvListListrner extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // -1 unless the new state is idle, which makes the load-more test below fail in every
            // other state.
            int lastVisibleItemPosition = -1;

            if (newState == recyclerView.SCROLL_STATE_IDLE) {

                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                LogUtils.d("加载更多" + lastVisibleItemPosition);
            }

            // Fires only with ten or more rows and the last row visible. For example, with 20
            // rows, last position 19 equals 20 - 1, so mPage rises and the next page is requested.
            // With 5 rows, position 4 is below 9, so there is no request.
            if (lastVisibleItemPosition >= 9 && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                // 加载更多操作
                mPage++;
                LogUtils.d("加载更多" + lastVisibleItemPosition + "," + mPage);
                requestCredit(mPage);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
