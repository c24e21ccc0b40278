/*
 * Shows one order's details from an order id passed in the arguments, plus an optional credit
 * point count, credit amount and settlement state. After the views are bound, the title is chosen
 * and requestOrder fetches the order; its callback fills the views, picks which action buttons
 * show, loads the first item's product image and wires taps on that image and title to the product
 * page. The action buttons are debounced through RxUtils.avoidTwoClick. Those that change the
 * order on the server send a request and, on a success code, fetch the order again so the screen
 * shows the new state. mOrder keeps the last fetched order for the buy-again action.
 */
package com.calvono.qihuo.business.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.fragment.ExpressFrag;
import com.calvono.qihuo.business.fragment.PayWayByProductFrag;
import com.calvono.qihuo.business.service.order.OrderService;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.order.Order;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.RoundTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserOrderDetailFrag extends BaseFragment {

    /**
     * Each view field below is filled by ButterKnife from the id in its annotation, so renaming an
     * id in frag_user_order_detail means renaming it here too.
     */
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_left_1)
    VectorCompatTextView mTvLeft1;
    @BindView(R.id.tv_order_status)
    RoundTextView mTvOrderStatus;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_tel)
    TextView mTvUserTel;
    @BindView(R.id.iv_product_pic)
    CircleImageView mIvProductPic;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_product_price)
    TextView mTvProductPrice;
    @BindView(R.id.tv_deposit)
    TextView mTvDeposit;
    @BindView(R.id.tv_wallet)
    TextView mTvWallet;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_pay_way)
    TextView mTvPayWay;
    @BindView(R.id.tv_ship_way)
    TextView mTvShipWay;
    @BindView(R.id.tv_ship_time_way)
    TextView mTvShipTimeWay;
    @BindView(R.id.tv_ship_fee)
    TextView mTvShipFee;
    @BindView(R.id.tv_deposit_hint)
    TextView mTvDepositHint;
    @BindView(R.id.tv_wallet_hint)
    TextView mTvWalletHint;
    @BindView(R.id.tv_credit_hint)
    TextView mTvCreditHint;
    @BindView(R.id.tv_product_total_price)
    TextView mTvProductTotalPrice;
    @BindView(R.id.tv_credit)
    TextView mTvCredit;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_buy_time)
    TextView mTvBuyTime;
    @BindView(R.id.tv_remind)
    RoundTextView mTvRemind;
    @BindView(R.id.tv_cancel_order)
    RoundTextView mTvCancelOrder;
    @BindView(R.id.tv_go_to_pay)
    RoundTextView mTvGoToPay;
    @BindView(R.id.tv_buy_again)
    RoundTextView mTvBuyAgain;
    @BindView(R.id.tv_evaluation)
    RoundTextView mTvEvaluation;
    @BindView(R.id.tv_apply_for_return)
    RoundTextView mTvApplyForReturn;
    @BindView(R.id.tv_confirm_receipt)
    RoundTextView mTvConfirmReceipt;
    @BindView(R.id.tv_view_logistics)
    RoundTextView mTvViewLogistics;
    @BindView(R.id.tv_delete_order)
    RoundTextView mTvDeleteOrder;
    /**
     * Argument key for the order id; both factories set it, and onAttach reads it back into
     * mOrderId.
     */
    public static final String ORDER_ID_FLAG2 = "order_id_flag2";
    private int mOrderId;
    /**
     * Only the four-argument factory stores this key and CREDIT_AMOUNT_FLAG; with the one-argument
     * factory, Bundle returns its defaults, so mCreditPoint reads 0 and mCreditAmount reads 0.0.
     */
    public static final String CREDIT_POINT_FLAG = "credit_point_flag";
    public static final String CREDIT_AMOUNT_FLAG = "credit_amount_flag";
    /**
     * A nonzero value switches both the title and the paid-amount line into credit mode; zero
     * means the order's own credit fields are used instead.
     */
    private int mCreditPoint;
    private double mCreditAmount;
    /**
     * Settlement state from the arguments; it affects only the title, and it is null when the
     * one-argument factory was used.
     */
    private String mState;
    public static final String ORDER_STATE_FLAG = "order_state_flag";
    /**
     * Last order that came back with a success code; it stays null until the first successful
     * fetch, and buy-again checks for that.
     */
    private Order mOrder;
    /**
     * Subscriptions for the action buttons; onDestroyView cancels them together.
     */
    private Disposable disposable1;
    private Disposable disposable2;
    private Disposable disposable3;
    private Disposable disposable4;
    private Disposable disposable5;

    /**
     * Creates the fragment with only an order id, so the title and totals use the plain,
     * non-credit display.
     */
    public static UserOrderDetailFrag getInstance(int orderId) {
        UserOrderDetailFrag frag = new UserOrderDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_ID_FLAG2, orderId);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Creates the fragment with credit data. A nonzero creditPoint makes the total read order
     * amount minus creditAmount, and the state picks the title suffix.
     */
    public static UserOrderDetailFrag getInstance(int orderId, int creditPoint, double creditAmount, String state) {
        UserOrderDetailFrag frag = new UserOrderDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_ID_FLAG2, orderId);

        bundle.putInt(CREDIT_POINT_FLAG, creditPoint);
        bundle.putDouble(CREDIT_AMOUNT_FLAG, creditAmount);
        bundle.putString(ORDER_STATE_FLAG, state);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Reads the arguments once, when the fragment attaches. getArguments is expected to be
     * non-null, which holds when the fragment was built through either getInstance.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mOrderId = getArguments().getInt(ORDER_ID_FLAG2);

        mCreditPoint = getArguments().getInt(CREDIT_POINT_FLAG);
        mCreditAmount = getArguments().getDouble(CREDIT_AMOUNT_FLAG);
        mState = getArguments().getString(ORDER_STATE_FLAG);
        LogUtils.d("订单id:" + mOrderId + "," + mCreditPoint + "," + mCreditAmount + "," + mState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_user_order_detail;
    }

    /**
     * The state string matters only when credit points were passed. For example, getInstance(5, 0,
     * 0, "SETTLED") still gets the plain title because mCreditPoint is 0, while a null or unknown
     * state with credit also falls back to the plain title.
     */
    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        if (mCreditPoint != 0) {
            if (mState != null && mState.equals("UNSETTLED")) {
                mTvTitle.setText("订单详情(待结清)");
            } else if (mState != null && mState.equals("SETTLED")) {
                mTvTitle.setText("订单详情(已结清)");
            } else {
                mTvTitle.setText("订单详情");
            }
        } else {
            mTvTitle.setText("订单详情");
        }
        // The fetch starts only after the views exist, because its callback writes into the bound
        // views.
        requestOrder();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Buy-again opens the product page for the first item's product id, so it relies on the
        // fetched order having at least one item.
        disposable1 = RxUtils.avoidTwoClick(mTvBuyAgain).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                buyAgain();
            }

            //再次购买
            private void buyAgain() {
                if (mOrder != null) {
                    FragController.getInstance().goToProductDetail(mActivity, UserOrderDetailFrag.this,
                            mOrder.getItems().get(0).getProduct().getId());
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity, "订单参数有误，请重新加载");
                }

            }
        });
        //查看物流
        disposable2 = RxUtils.avoidTwoClick(mTvViewLogistics).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                seeLogistics();
            }

            private void seeLogistics() {
                // mOrderId is 0 when the id argument was missing, which is Bundle's default, so a
                // toast is shown instead of opening the logistics page for a nonexistent order.
                if (mOrderId != 0) {
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserOrderDetailFrag.this,
                            ExpressFrag.getInstance(mOrderId), true);
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity, "订单参数有误，请重新加载");
                }
            }
        });
        //去付款
        disposable3 = RxUtils.avoidTwoClick(mTvGoToPay).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goToPay();
            }

            //去付款
            private void goToPay() {
                // Opens the payment-method page for this order id, with back navigation, inside
                // the act_home container.
                if (mOrderId != 0) {
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                            UserOrderDetailFrag.this, PayWayByProductFrag.getInstance(mOrderId), true);
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity, "订单参数有误，请重新加载");
                }
            }
        });
        //取消订单
        disposable4 = RxUtils.avoidTwoClick(mTvCancelOrder).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                cancelOrder();
            }

            private void cancelOrder() {
                // Asks the server to update the order with the action "cancel". The order is
                // fetched again only on a success code, and the toast picks its text from the same
                // code check.
                ViewHelper.getInstance().toastCenter(mActivity, "取消订单");
                RetrofitHelper.getSingleton().getRetrofit().create(OrderService.class)
                        .putOrder(App.getOwnApiKey(), App.getCurrentUserId(), mOrderId, "cancel").enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            // requestOrder is asynchronous, so the result toast appears before the
                            // refreshed data arrives.
                            requestOrder();
                        }
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ?
                                "取消订单成功" : "取消订单失败");
                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable e) {
                        Logger.e(e.getMessage());
                        ViewHelper.getInstance().toastCenter(mActivity, "请求服务失败");
                        call.cancel();
                    }
                });
            }
        });
        //确认收货
        disposable4 = RxUtils.avoidTwoClick(mTvConfirmReceipt).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                confirmReceipt();
            }

            //确认收货
            private void confirmReceipt() {
                // Same flow as cancel, with the action "receive". A success refreshes the order,
                // which for a finished order shows only buy-again.
                RetrofitHelper.getSingleton().getRetrofit().create(OrderService.class)
                        .putOrder(App.getOwnApiKey(), App.getCurrentUserId(), mOrderId, "receive").enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            requestOrder();
                        }
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ?
                                "确认收货成功" : "确认收货失败");
                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable e) {
                        Logger.e(e.getMessage());
                        ViewHelper.getInstance().toastCenter(mActivity, "请求服务失败");
                        call.cancel();
                    }
                });
            }
        });

        //删除订单
        disposable5 = RxUtils.avoidTwoClick(mTvDeleteOrder).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                deleteOrder();
            }

            // Deletes the order on the server. On success it fetches the order again and hides the
            // delete button right away, without waiting for that fetch.
            private void deleteOrder() {
                ViewHelper.getInstance().toastCenter(mActivity, "删除订单");
                RetrofitHelper.getSingleton().getRetrofit().create(OrderService.class)
                        .deleteOrder(App.getOwnApiKey(), App.getCurrentUserId(), mOrderId).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            requestOrder();
                            mTvDeleteOrder.setVisibility(View.GONE);
                        }
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ?
                                "删除订单成功" : "删除订单失败");

                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable e) {
                        Logger.e(e.getMessage());
                        ViewHelper.getInstance().toastCenter(mActivity, "请求服务失败");
                        call.cancel();
                    }
                });
            }
        });
    }

    //根据订单状态显示或隐藏下侧的操作按钮
    private void ifDisplayStatus(RoundTextView goToPay, RoundTextView confirmReceipt, RoundTextView cancelOrder,
                                 RoundTextView viewLogistics, RoundTextView buyAgain, RoundTextView deleteOrder, String state) {
        goToPay.setVisibility(View.GONE);
        confirmReceipt.setVisibility(View.GONE);
        cancelOrder.setVisibility(View.GONE);
        viewLogistics.setVisibility(View.GONE);
        buyAgain.setVisibility(View.GONE);
        deleteOrder.setVisibility(View.GONE);
        switch (state) {
            case "PENDING"://待付款，显示“去付款”、“取消订单”按钮
                goToPay.setVisibility(View.VISIBLE);
                cancelOrder.setVisibility(View.VISIBLE);
                break;
            case "SHIPPING"://待发货，显示“取消订单”按钮
                cancelOrder.setVisibility(View.VISIBLE);
                break;
            case "SHIPPED"://已发货，显示“查看物流”、“确认收货”按钮
                viewLogistics.setVisibility(View.VISIBLE);
                confirmReceipt.setVisibility(View.VISIBLE);
                break;
            case "FINISHED"://已确认收货（FINISHED），显示“再次购买”按钮
                buyAgain.setVisibility(View.VISIBLE);
                break;
            case "RETURNING"://退货中，显示“取消订单”按钮
                cancelOrder.setVisibility(View.VISIBLE);
                break;
            case "RETURNED"://已退货，显示“删除订单”按钮
                deleteOrder.setVisibility(View.VISIBLE);
                break;
            // A cancelled order is treated like a returned one: delete is the only action.
            case "CANCELLED":
                deleteOrder.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Set when the product lookup answers with a non-success code. requestOrder calls
     * goToProductDetail synchronously right after enqueuing that lookup, so this check only sees a
     * result from an earlier fetch.
     */
    private boolean isNoProduct;
    private Disposable mDisposable1;
    private Disposable mDisposable2;

    //去商品详情
    public void goToProductDetail(int pid) {
        if (!isNoProduct) {
            mDisposable1 = RxView.clicks(mIvProductPic)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            goToDetailProduct(pid);
                        }
                    });
            mDisposable2 = RxView.clicks(mTvProductTitle)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            goToDetailProduct(pid);
                        }
                    });
        }

    }

    /**
     * Disposes the image and title tap subscriptions; the button subscriptions are disposed
     * separately in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable1 != null && !mDisposable1.isDisposed()) {
            mDisposable1.dispose();
        }
        if (mDisposable2 != null && !mDisposable2.isDisposed()) {
            mDisposable2.dispose();
        }
    }

    /**
     * Opens the product page through FragController, with this fragment as the source.
     */
    public void goToDetailProduct(int productId) {
        FragController.getInstance().goToProductDetail(mActivity, this, productId);
    }

    /**
     * Fetches the order. On a success code, it stores the order, fills the views, then loads the
     * first item's picture and wires its taps. A non-success code changes nothing on screen, and a
     * failure is only logged.
     */
    private void requestOrder() {
        Logger.e("orderID:" + mOrderId);
        Logger.e("getUserStoreId:" + App.getUserStoreId());
        RetrofitHelper.getSingleton().getRetrofit().create(OrderService.class)
                .getOrder(App.getOwnApiKey(), App.getCurrentUserId(), mOrderId).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                Logger.e(response.code() + "==" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    Logger.e(response.body().toString());
                    mOrder = response.body();
                    initViewDatas(response.body());
                    // The first element is read with get(0), so an empty item list would throw
                    // before this null check is reached.
                    if (response.body().getItems().get(0) != null) {
                        requestPrdPic(response.body().getItems().get(0).getProduct().getId());
                        goToProductDetail(response.body().getItems().get(0).getProduct().getId());
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable e) {
                Logger.e(e.getMessage());
                call.cancel();
            }
        });
    }

    /**
     * Looks up the product so its default image can be loaded into the circular image view. A
     * non-success code marks the product as missing, so later tap wiring is skipped.
     */
    private void requestPrdPic(int productId) {
        RetrofitHelper.getSingleton().getRetrofit().create(ProductService.class)
                .get(App.getOwnApiKey(), productId).enqueue(new Callback<ProductWithSpec>() {
            @Override
            public void onResponse(Call<ProductWithSpec> call, Response<ProductWithSpec> response) {
                Logger.e(response.code() + "==" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    ImageLoaderHelper.getInstance().load(mActivity, response.body().getDefault_image(), mIvProductPic);
                } else {
                    isNoProduct = true;
                }
            }

            @Override
            public void onFailure(Call<ProductWithSpec> call, Throwable e) {
                Logger.e(e.getMessage());
                call.cancel();
            }
        });
    }

    /**
     * The buttons and status badge are set first, then the text fields, then the amount lines. The
     * deposit block runs last, so it can overwrite the total.
     */
    private void initViewDatas(Order order) {
        //根据订单状态显示或隐藏下侧的操作按钮
        ifDisplayStatus(mTvGoToPay, mTvConfirmReceipt, mTvCancelOrder,
                mTvViewLogistics, mTvBuyAgain, mTvDeleteOrder, order.getState());

        //切换订单状态显示
        CustomUtils.switchOrderStatus(mActivity, mTvOrderStatus, order.getState());
        mTvUserName.setText(order.getShipment().getConsignee());
        mTvAddress.setText(order.getShipment().getFull_address());
        // Only the first item is shown; its subtotal fills both the item price and the product
        // total.
        Order.ItemsBean bean = order.getItems().get(0);
        mTvProductTitle.setText(bean.getTitle());
        mTvProductPrice.setText("￥" + bean.getSubtotal());
        mTvPayWay.setText(order.getPayment().getTitle());
        mTvShipWay.setText(order.getShipment().getShipping().getTitle());
        mTvProductTotalPrice.setText("￥" + bean.getSubtotal());
        //订单号
        mTvOrderNum.setText(order.getOut_trade_no());
        mTvBuyTime.setText(order.getCreated_at());
        // The fee is an int, so it is shown with no decimals, e.g. "￥8".
        int fee = order.getShipment().getFee();
        mTvShipFee.setText("￥" + fee);
        LogUtils.d("订单状态:" + order.getUse_credit_point());

        //使用和支付现金余额
        if (order != null && order.getUse_coins() > 0) {
            mTvWalletHint.setVisibility(View.VISIBLE);
            mTvWallet.setVisibility(View.VISIBLE);
            mTvWallet.setText("￥" + order.getUse_coins());
        }
        //使用积分进行结算
        if (mCreditPoint != 0) {
            mTvCreditHint.setVisibility(View.VISIBLE);
            mTvCredit.setVisibility(View.VISIBLE);
            mTvCredit.setText("" + mCreditPoint);
            mTvTotalPrice.setVisibility(View.VISIBLE);
            mTvTotalPrice.setText("实付款: ￥" + (order.getAmount() - mCreditAmount));
        } else {
            // Without credit arguments, the order's own flag decides. When it is set, the
            // displayed paid amount is the order's credit_amount; otherwise it is the full order
            // amount.
            if (order.getUse_credit_point()) {
                mTvCreditHint.setVisibility(View.VISIBLE);
                mTvCredit.setVisibility(View.VISIBLE);
                mTvCredit.setText("" + order.getCredit_points());
                mTvTotalPrice.setVisibility(View.VISIBLE);
                mTvTotalPrice.setText("实付款: ￥" + order.getCredit_amount());
            } else {
                mTvCreditHint.setVisibility(View.GONE);
                mTvCredit.setVisibility(View.GONE);
                mTvTotalPrice.setVisibility(View.VISIBLE);
                mTvTotalPrice.setText("实付款: ￥" + order.getAmount());
            }
        }


        //订单押金
        if (order.getDeposit() != 0) {
            mTvDeposit.setVisibility(View.VISIBLE);
            mTvDepositHint.setVisibility(View.VISIBLE);
            mTvDeposit.setText("￥" + order.getDeposit());
            mTvTotalPrice.setText("实付款: ￥" + order.getDeposit());
        }

    }

    /**
     * Cancels the button subscriptions when the view goes away, so clicks no longer run handlers
     * against a detached view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.cancelAll(disposable1, disposable2, disposable3, disposable4, disposable5);
    }
}
