/*
 * Shows the current user's orders as a paged list with pull-to-refresh and load-more, optionally
 * filtered by a flag taken from the fragment arguments. getInstance stores the flag, onAttach
 * reads it back, initDatasBeforeViews builds the list and adapter, and initDatasAfterViews fetches
 * the first page. requestOrders picks the endpoint from the flag and passes each response to
 * LoadStatusUtil.loadFinish20 together with mOrders and the adapter. mPage is shared state across
 * all paths: refreshes and successful order actions reset it to 1, load-more raises it, and a
 * failed load-more lowers it again. Button taps inside a row either open another fragment or send
 * an order action to the server, then reload page 1 on success.
 */
package com.calvono.qihuo.business.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.UserOrderCommonAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.fragment.ExpressFrag;
import com.calvono.qihuo.business.fragment.PayWayByProductFrag;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.order.OrderService;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.order.Order;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserOrdersFrag extends BaseFragment {

    /**
     * Bundle key used by getInstance to store the filter and by onAttach to read it back.
     */
    private static final String ORDER_FLAG = "ORDER_FLAG";

    @BindView(R.id.rv_list)
    RecyclerView mRv;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    /**
     * Built over mOrders in initDatasBeforeViews, so it exists before initDatasAfterViews attaches
     * it and initListeners gives it the load-more listener.
     */
    private UserOrderCommonAdapter mUserOrderCommonAdapter;

    /**
     * Orders behind the list; click handling indexes it by adapter position, so it must stay in
     * step with the adapter's data.
     */
    private List<Order> mOrders;

    /**
     * One-based page sent with every list request; for example, a load-more from page 2 asks for 3
     * and falls back to 2 if that request fails.
     */
    private int mPage = 1;

    /**
     * Filter sent to getTargetOrders; while null, the unfiltered getAllOrders endpoint is used
     * instead.
     */
    private String mOrderFlag;

    /**
     * Factory that passes the filter through arguments so onAttach can read it when the fragment
     * is attached.
     */
    public static UserOrdersFrag getInstance(String orderFlag) {
        UserOrdersFrag frag = new UserOrdersFrag();
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_FLAG, orderFlag);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_rv_in_srl;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Copies the flag only when it is present, so a missing argument leaves mOrderFlag null
        // and selects the all-orders request.
        if (getArguments() != null && getArguments().getString(ORDER_FLAG) != null) {
            mOrderFlag = getArguments().getString(ORDER_FLAG);
        }
    }

    @Override
    protected void initDatasBeforeViews() {
        mOrders = new ArrayList<>();
        mUserOrderCommonAdapter = new UserOrderCommonAdapter(R.layout.item_order, mOrders);
    }

    @Override
    protected void initDatasAfterViews() {
        ViewHelper.getInstance().initSwipeRefreshLayout(mSrlRefresh);
        // First load, for page 1 since mPage starts at 1; false marks it as a replace rather than
        // an append.
        requestOrders(false);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(mUserOrderCommonAdapter);
    }

    @Override
    protected void initListeners() {
        mRv.addOnItemTouchListener(new MyOnItemChildClickListener());
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        // Load-more is registered on the adapter together with mRv, and each trigger goes through
        // MyLoadMoreListener to raise mPage before requesting.
        mUserOrderCommonAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRv);
    }

    private void requestOrders(final boolean isLoadMore) {
        // Shows the refresh spinner for every request, including load-more.
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        LogUtils.d("订单:" + mOrderFlag + "," + App.getCurrentUserId() + "," + App.getUserStoreId());
        // Both branches use the same callback logic and differ only in the endpoint and the extra
        // filter argument.
        if (mOrderFlag == null) {
            RetrofitHelper.getSingleton().getRetrofit()
                    .create(OrderService.class)
                    .getAllOrders(App.getOwnApiKey(), App.getCurrentUserId(), mPage)
                    .enqueue(new RetrofitListCallBack<List<Order>>(mUserOrderCommonAdapter, mSrlRefresh) {
                        @Override
                        public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                            super.onResponse(call, response);
                            // The status code, the load mode and the body go to loadFinish20,
                            // which updates mOrders and the adapter's loading state.
                            LoadStatusUtil.loadFinish20(response.code(), mUserOrderCommonAdapter, isLoadMore, mOrders, response.body());
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            super.onFailure(call, t);
                            // Only a load-more rolls back the page it advanced and marks the
                            // footer as failed; a failed refresh leaves mPage at 1.
                            if (isLoadMore) {
                                mPage--;
                                mUserOrderCommonAdapter.loadMoreFail();
                            }
                            call.cancel();
                        }
                    });
        } else {
            RetrofitHelper.getSingleton().getRetrofit()
                    .create(OrderService.class)
                    .getTargetOrders(App.getOwnApiKey(), App.getCurrentUserId(), mPage, mOrderFlag)
                    .enqueue(new RetrofitListCallBack<List<Order>>(mUserOrderCommonAdapter, mSrlRefresh) {
                        @Override
                        public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                            super.onResponse(call, response);
                            LoadStatusUtil.loadFinish20(response.code(), mUserOrderCommonAdapter, isLoadMore, mOrders, response.body());
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            super.onFailure(call, t);
                            if (isLoadMore) {
                                mPage--;
                                mUserOrderCommonAdapter.loadMoreFail();
                            }
                            call.cancel();
                        }
                    });
        }
    }

    private class MyOnItemChildClickListener extends OnItemChildClickListener {
        @Override
        public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // The clicked row's order is taken from mOrders at the adapter position.
            final Order order = mOrders.get(position);
            switch (view.getId()) {
                case R.id.tv_view_logistics:
                    ViewHelper.getInstance().toastCenter(mActivity, "查看物流");
                    // Opens the logistics screen for this order's id inside the home container,
                    // keeping this fragment to return to.
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserOrdersFrag.this, ExpressFrag.getInstance(order.getId()), true);
                    break;
                case R.id.iv_delete_order:
                    ViewHelper.getInstance().toastCenter(mActivity, "删除订单");
                    RetrofitHelper.getSingleton().getRetrofit()
                            .create(OrderService.class)
                            .deleteOrder(App.getOwnApiKey(), App.getCurrentUserId(), order.getId())
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    // After a successful delete the list restarts at page 1 so the
                                    // removed order disappears; the toast reports either outcome,
                                    // while a network failure is only logged.
                                    if (StatusUtils.isSuccess(response.code())) {
                                        mPage = 1;
                                        requestOrders(false);
                                    }
                                    ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "删除订单成功" : "删除订单失败");
                                    call.cancel();
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    Logger.e(t.getMessage());
                                    call.cancel();
                                }
                            });
                    break;
                case R.id.tv_cancel_order:
                    ViewHelper.getInstance().toastCenter(mActivity, "取消订单");
                    RetrofitHelper.getSingleton().getRetrofit()
                            .create(OrderService.class)
                            .putOrder(App.getOwnApiKey(), App.getCurrentUserId(), order.getId(), "cancel")
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (StatusUtils.isSuccess(response.code())) {
                                        mPage = 1;
                                        requestOrders(false);
                                    }
                                    call.cancel();
                                    ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "取消订单成功" : "取消订单失败");
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    Logger.e(t.getMessage());
                                    call.cancel();
                                }
                            });

                    break;
                case R.id.tv_order_detail:
                    LogUtils.d("订单id++:" + order.getId());
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserOrdersFrag.this, UserOrderDetailFrag.getInstance(order.getId()), true);
                    break;
                case R.id.tv_buy_again:
                    ViewHelper.getInstance().toastCenter(mActivity, "再次购买");
                    // Reorders by opening the product page of the order's first item, so the order
                    // must hold at least one item or get(0) throws.
                    FragController.getInstance().goToProductDetail(mActivity, UserOrdersFrag.this, order.getItems().get(0).getProduct().getId());
                    break;
                // Only shows a toast; no request is made.
                case R.id.tv_apply_for_return:
                    ViewHelper.getInstance().toastCenter(mActivity, "申请退货");
                    break;

                case R.id.tv_confirm_receipt:
                    RetrofitHelper.getSingleton().getRetrofit()
                            .create(OrderService.class)
                            .putOrder(App.getOwnApiKey(), App.getCurrentUserId(), order.getId(), "receive")
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (StatusUtils.isSuccess(response.code())) {
                                        mPage = 1;
                                        requestOrders(false);
                                    }
                                    ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "确认收货成功" : "确认收货失败");
                                    call.cancel();
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    Logger.e(t.getMessage());
                                    // Unlike delete and cancel, a network failure here also shows
                                    // the failure toast.
                                    ViewHelper.getInstance().toastCenter(mActivity, "确认收货失败");
                                    call.cancel();
                                }
                            });

                    break;
                case R.id.tv_go_to_pay:
                    ViewHelper.getInstance().toastCenter(mActivity, "前去支付");
                    // Opens the payment-method screen for this order id, with back navigation to
                    // this list.
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserOrdersFrag.this, PayWayByProductFrag.getInstance(order.getId()), true);
                    break;
            }
        }
    }

    /**
     * Pull-to-refresh restarts paging at page 1 and replaces the list.
     */
    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            mPage = 1;
            requestOrders(false);
        }
    }

    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // The page rises before the request so the next page is fetched; requestOrders'
            // onFailure undoes this if the call fails.
            mPage++;
            requestOrders(true);
        }
    }

    /**
     * Entry point for other code to reload from page 1, matching pull-to-refresh.
     */
    public void refresh() {
        mPage = 1;
        requestOrders(false);
    }
}
