/*
 * Shows a paged list of wallet income and expense entries, with pull-to-refresh and load-more.
 * requestCredit is the one path to the server: page 1 replaces the rows, a later page is appended,
 * and then the adapter is notified. mPage is shared by the refresh listener, which resets it to 1,
 * and by the scroll listener, which raises it when scrolling stops on the last row. Both the
 * success and the failure callback stop the spinner.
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
import com.calvono.qihuo.business.adapter.WalletLogAdapter;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.redictBean.WalletLog;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 玉猫币接口收支明细子页面
 */
public class DorreFenWalletLogFrag extends BaseFragment {


    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    private WalletLogAdapter mAdapter;
    /**
     * Given to the adapter at construction and afterwards only changed in place, each time
     * followed by notifyDataSetChanged.
     */
    private List<WalletLog> mListData;
    /**
     * 1-based number of the page last asked for; only page 1 clears the list.
     */
    private int mPage;

    public static DorreFenWalletLogFrag getInstance() {
        DorreFenWalletLogFrag instance = new DorreFenWalletLogFrag();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_dorrefen_coin_details;
    }

    @Override
    protected void initDatasBeforeViews() {

        mListData = new ArrayList<>();

        mPage = 1;
    }

    @Override
    protected void initDatasAfterViews() {

        mAdapter = new WalletLogAdapter(R.layout.item_wallet_log, mListData);

        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));

        mRvList.setAdapter(mAdapter);

        // Shows the spinner for the first load; the request's callbacks stop it.
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);

        requestCredit(mPage);
    }

    private void requestCredit(final int page) {
        RetrofitHelper.getSingleton().getRetrofit()

                .create(CedictService.class)

                .getWalletLog(App.getOwnApiKey(), App.getCurrentUserId(), page)

                .enqueue(new Callback<List<WalletLog>>() {

                    @Override
                    public void onResponse(Call<List<WalletLog>> call, Response<List<WalletLog>> response) {
                        // Runs before the status check, so a non-success code also ends the
                        // spinner.
                        ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);

                        LogUtils.d("请求成功" + response.code());

                        if (StatusUtils.isSuccess(response.code())) {

                            // Tests the captured page, not mPage, so each reply is handled as the
                            // request that was sent. For example, after pages 1 to 3 have loaded,
                            // a refresh reply leaves only page 1's rows.
                            if (page == 1) {

                                mListData.clear();
                            }

                            mListData.addAll(response.body());

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<WalletLog>> call, Throwable e) {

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
            mPage = 1;
            requestCredit(mPage);
        }
    }

    private class MyRvListListrner extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // Stays -1 unless scrolling has just stopped, and -1 fails the >= 9 test below, so
            // load-more only runs on the idle state.
            int lastVisibleItemPosition = -1;

            if (newState == recyclerView.SCROLL_STATE_IDLE) {

                // The cast holds because initDatasAfterViews installs a LinearLayoutManager.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                LogUtils.d("加载更多" + lastVisibleItemPosition);
            }

            // Needs at least ten rows with the last one visible. With 10 rows, position 9 equals
            // 10 - 1, so mPage goes from 1 to 2 and page 2 is requested. With 7 rows, position 6
            // is below 9 and nothing happens. Every such stop raises mPage again, even after a
            // page with no rows.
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
