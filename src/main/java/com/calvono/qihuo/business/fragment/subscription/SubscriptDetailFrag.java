/*
 * Shows the products of one subscription as a paged list with pull-to-refresh and load-more. The
 * subscription arrives through fragment arguments set by getInstance and is read in onAttach.
 * After the views exist, the adapter is built over the base fragment's mDatas and the first page
 * is requested. Refresh resets the page to 1, load-more advances it, and both go through
 * requestDatas, whose callback either rolls back a failed page or hands the result to
 * LoadStatusUtil. Tapping an item opens its product detail.
 */
package com.calvono.qihuo.business.fragment.subscription;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.SubscriptDetailAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.controller.SubcriptionController;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.dto.subscription.SubscriptProduct;
import com.calvono.qihuo.dto.subscription.Subscription;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.List;

public class SubscriptDetailFrag extends BaseFragment<SubscriptProduct> {
    /**
     * One-based page counter shared by refresh, load-more and the failure rollback.
     */
    private int mPage = 1;
    private SubscriptDetailAdapter mAdapter;
    private Subscription mSub;

    private static final String SUBSCRIPTION_FLAG = "SUBSCRIPTION_FLAG";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    /**
     * The fragment must be created here, because onAttach reads the subscription from the
     * arguments this method sets.
     */
    public static SubscriptDetailFrag getInstance(Subscription sub) {
        SubscriptDetailFrag frag = new SubscriptDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUBSCRIPTION_FLAG, sub);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the argument on attach so mSub is set before requestDatas uses its id.
        mSub = getArguments().getParcelable(SUBSCRIPTION_FLAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_with_top;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("订阅详情");
        // The adapter shares the mDatas list, so changes made by LoadStatusUtil appear in the
        // list.
        mAdapter = new SubscriptDetailAdapter(R.layout.item_subscript_product, mDatas);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);
        requestDatas(false);
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mSrlRefresh.setOnRefreshListener(new MyRefreshListener());
        // These calls use mAdapter, so they depend on initDatasAfterViews having created it first.
        mAdapter.setOnItemClickListener(new MyItemClickListener());
        mAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvList);
    }

    /**
     * The callback reads isLoadMore, so a refresh and a load-more are told apart by the flag
     * passed to each call.
     */
    private void requestDatas(boolean isLoadMore) {
        SubcriptionController.getInstance().getSubscriptionProducts(mSub.getId(), mPage, mAdapter,
                mSrlRefresh, new CallBackReturnListByCode<SubscriptProduct>() {

                    @Override
                    public void callBack(int code, List<SubscriptProduct> data) {
                        // -1 marks a failed request
                        if (code == -1) {
                            // Example: load-more raises mPage from 2 to 3; on failure it drops
                            // back to 2, so the next scroll asks for page 3 again. A failed
                            // refresh leaves mPage at 1.
                            if (isLoadMore) {
                                --mPage;
                                mAdapter.loadMoreFail();
                            }
                            return;
                        }
                        // Gives the result to LoadStatusUtil with a page size of 20, which decides
                        // from code, isLoadMore and the result how mDatas and the adapter's load
                        // state change.
                        LoadStatusUtil.loadFinishV2(code, mAdapter, isLoadMore, mDatas, data,
                                20);
                    }
                });
    }

    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Refresh always restarts from page 1 and is not treated as load-more.
            mPage = 1;
            requestDatas(false);
        }
    }

    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            // The page is advanced before the request; the failure branch in requestDatas undoes
            // this step.
            mPage += 1;
            requestDatas(true);
        }
    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Null entries are skipped so no product detail opens without an id.
            if(mDatas.get(position) == null) {
                return;
            }
            FragController.getInstance().goToProductDetail(mActivity, SubscriptDetailFrag.this,
                    mDatas.get(position).getId());
        }
    }
}
