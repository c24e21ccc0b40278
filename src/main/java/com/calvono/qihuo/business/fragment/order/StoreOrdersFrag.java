/*
 * Shows one paged list of the current store's orders, either all of them or only those with one
 * status flag, and lets the merchant open an order's details, ship it, or view its logistics.
 * onAttach reads the flag from the arguments, and requestOrders fetches page mPage for the shared
 * mOrders list that StoreOrderCommonAdapter displays. mPage is reset to 1 by pull-to-refresh,
 * raised by load-more, and lowered again when a load-more request fails. Shipping asks for a
 * tracking number in a dialog and removes the shipped row when the request succeeds.
 */
package com.calvono.qihuo.business.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.StoreOrderCommonAdapter;
import com.calvono.qihuo.business.fragment.ExpressFrag;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.order.OrderService;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.order.Order;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.SuperDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 企货商家B端_订单分项列表界面_订单查询
 */
public class StoreOrdersFrag extends BaseFragment {
    /**
     * Argument key for the status flag; a missing or null value means all orders.
     */
    private static final String ORDER_FLAG = "ORDER_FLAG";
    @BindView(R.id.rv_list)
    RecyclerView mRv;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    /**
     * Shared with the adapter, so changes to this list show once the adapter is notified.
     */
    private List<Order> mOrders;
    private StoreOrderCommonAdapter mStoreOrderCommonAdapter;
    /**
     * One-based index of the last page requested.
     */
    private int mPage = 1;
    /**
     * Null selects the all-orders request; any other value is sent as the status filter.
     */
    private String mOrderFlag;
    /**
     * Holds the content of the last ship dialog and is replaced on every goShip call.
     */
    public View view;

    public static StoreOrdersFrag getInstance(String orderFlag) {
        StoreOrdersFrag orderCommonFrag = new StoreOrdersFrag();
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_FLAG, orderFlag);
        orderCommonFrag.setArguments(bundle);
        return orderCommonFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a non-null flag is copied, so mOrderFlag stays null for the all-orders list.
        if (getArguments() != null && getArguments().getString(ORDER_FLAG) != null) {
            mOrderFlag = getArguments().getString(ORDER_FLAG);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_rv_in_srl;
    }

    @Override
    protected void initDatasBeforeViews() {
        mOrders = new ArrayList<>();
        // Created before the views exist, so that initListeners and initDatasAfterViews can use
        // it.
        mStoreOrderCommonAdapter = new StoreOrderCommonAdapter(R.layout.item_store_order, mOrders);

    }

    @Override
    protected void initDatasAfterViews() {
        /** 配置SwipeRefreshLayout */
        ViewHelper.getInstance().initSwipeRefreshLayout(mSrlRefresh);
        // The request runs asynchronously, so its callback runs after this method has set the
        // adapter below.
        requestOrders(false);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(mStoreOrderCommonAdapter);
    }

    @Override
    protected void initListeners() {
        mRv.addOnItemTouchListener(new MyOnItemChildClickListener());
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
        // Registering with mRv lets the adapter call MyLoadMoreListener when the list is scrolled
        // to its end.
        mStoreOrderCommonAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRv);
    }

    @Override
    public void refreshWhenEmpty() {
        super.refreshWhenEmpty();
        // Reloads as a fresh load rather than an append.
        requestOrders(false);
    }

    /**
     * 请求订单
     *
     * @param isloadMore 是否加载更多
     */
    private void requestOrders(boolean isloadMore) {
        // 显示下拉刷新
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        // The all-orders call sends a page size of 20 together with mPage; the filtered call sends
        // mPage and the flag with no size.
        if (mOrderFlag == null) {
            RetrofitHelper
                    .getSingleton().getRetrofit()
                    .create(OrderService.class)
                    .getAllStoreOrders(App.getOwnApiKey(), App.getUserStoreId(), 20, mPage)
                    .enqueue(new RetrofitListCallBack<List<Order>>(mStoreOrderCommonAdapter, mSrlRefresh) {
                        @Override
                        public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                            super.onResponse(call, response);
                            // Passes the status code, isloadMore, mOrders and the body to
                            // LoadStatusUtil.loadFinish20 for the page to be applied to the list
                            // and the adapter.
                            LoadStatusUtil.loadFinish20(response.code(), mStoreOrderCommonAdapter, isloadMore, mOrders, response.body());
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            super.onFailure(call, t);
                            // 加载更多失败时恢复页码
                            if (isloadMore) {
                                // Example: a load-more for page 3 fails, mPage goes back to 2, and
                                // the next load-more asks for page 3 again.
                                --mPage;
                                mStoreOrderCommonAdapter.loadMoreFail();
                            }
                            // Stops the refresh spinner started at the top of requestOrders.
                            ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                            call.cancel();
                        }
                    });
        } else {
            // Same callbacks as the all-orders branch, but sent to the endpoint filtered by flag.
            RetrofitHelper
                    .getSingleton().getRetrofit()
                    .create(OrderService.class)
                    .getTargetStoreOrders(App.getOwnApiKey(), App.getUserStoreId(), mPage, mOrderFlag)
                    .enqueue(new RetrofitListCallBack<List<Order>>(mStoreOrderCommonAdapter, mSrlRefresh) {
                        @Override
                        public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                            super.onResponse(call, response);
                            LoadStatusUtil.loadFinish20(response.code(), mStoreOrderCommonAdapter, isloadMore, mOrders, response.body());
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            super.onFailure(call, t);
                            if (isloadMore) {
                                // Undoes the increment made by MyLoadMoreListener, so the failed
                                // page is requested again next time.
                                --mPage;
                                mStoreOrderCommonAdapter.loadMoreFail();
                            }
                            call.cancel();
                        }
                    });
        }
    }

    /**
     * 去发货
     */
    private void goShip(int orderId, final int pos) {
        // Inflated with a null parent because the dialog, not this fragment, hosts the view.
        view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_tracking_number, null);
        final CanCleanAllEditText etTrackNum = (CanCleanAllEditText) view.findViewById(R.id.et_tracking_number);
        new SuperDialog(mActivity)
                .title("请输入快递单号")
                .contentView(view)
                .posListener(new SuperDialog.OnDialogPositiveListener() {
                    @Override
                    public void onPositiveClick(final AlertDialog dialog) {
                        // The input is trimmed, so text of only spaces counts as empty.
                        String trackingNumber = etTrackNum.getText().toString().trim();
                        if (trackingNumber.equals("")) {
                            ViewHelper.getInstance().toastCenter(mActivity, "快递单号不能为空");
                        } else {
                            // Sends the "ship" action with the tracking number for this order in
                            // the user's store.
                            RetrofitHelper.getSingleton().getRetrofit()
                                    .create(OrderService.class)
                                    .putStoreOrder(App.getOwnApiKey(), App.getUserStoreId(), orderId,
                                            "ship", trackingNumber)
                                    .enqueue(new Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            ViewHelper.getInstance().toastCenter(mActivity,
                                                    StatusUtils.isSuccess(response.code()) ? "发货成功" : "发货失败");
                                            if (StatusUtils.isSuccess(response.code())) {
                                                // pos is the row index from the click, so the
                                                // shipped order leaves this list, and the adapter is
                                                // notified afterwards.
                                                mOrders.remove(pos);
                                                mStoreOrderCommonAdapter.notifyDataSetChanged();
                                            }
                                            // Dismissed after any HTTP response, whether the code
                                            // is a success or an error.
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            // A network or parse failure is logged and reported,
                                            // and the list is left unchanged.
                                            Logger.e(t.getMessage());
                                            ViewHelper.getInstance().toastCenter(mActivity, "请求失败");
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                })
                .create();
    }

    /*------------------------- Listeners Class -----------------------*/
    private class MyOnItemChildClickListener extends OnItemChildClickListener {

        @Override
        public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes mOrders directly, because the adapter was built over the same list.
            final Order order = mOrders.get(position);
            if (order != null) {
                switch (view.getId()) {
                    case R.id.tv_order_detail:
                        // Each target screen opens in the R.id.act_home container with back
                        // navigation and receives the order's id.
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, StoreOrdersFrag.this,
                                StoreOrderDetailFrag.getInstance(order.getId()), true);
                        break;
                    case R.id.tv_view_ship:
                        // Passes position so that a successful ship can remove this row.
                        goShip(order.getId(), position);
                        break;

                    case R.id.tv_view_logistics:
                        ViewHelper.getInstance().toastCenter(mActivity, "查看物流");
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, StoreOrdersFrag.this,
                                ExpressFrag.getInstance(order.getId()), true);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    // 加载更多监听器
    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            // Incremented before the request; a failed load-more decrements it again in the
            // callback.
            ++mPage;
            requestOrders(true);
        }
    }

    // 下拉刷新监听器
    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        /**
         * Pull-to-refresh always starts again from the first page and replaces the list rather
         * than extending it.
         */
        @Override
        public void onRefresh() {
            mPage = 1; // 请求第一页数据
            requestOrders(false);
        }
    }
}
