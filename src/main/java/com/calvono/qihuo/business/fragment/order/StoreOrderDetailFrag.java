/*
 * Shows the details of one store order fetched by id and lets the user open the ordered product.
 * The id arrives in the fragment arguments and is read in onAttach. Once the views exist,
 * initDatasAfterViews starts requestOrder. Its async callback fills the views through
 * initViewDatas. Then, using the first item's product id, it fetches the product picture and wires
 * click handlers on the picture and title. The two click subscriptions are kept in fields and
 * disposed in onDestroy.
 */
package com.calvono.qihuo.business.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.service.order.OrderService;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.order.Order;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.widget.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商户订单详情
 */

public class StoreOrderDetailFrag extends BaseFragment{
    /**
     * Argument key read into isStore in onAttach; Bundle.getBoolean returns false when the key is
     * absent.
     */
    private static final String IS_STORE_ORDER_FLAG = "IS_STORE_ORDER_FLAG";
    @BindView(R.id.iv_product_pic)
    CircleImageView mIvProductPic;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_tel)
    TextView mTvUserTel;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_product_price)
    TextView mTvProductPrice;
    @BindView(R.id.tv_pay_way)
    TextView mTvPayWay;
    @BindView(R.id.tv_ship_way)
    TextView mTvShipWay;
    @BindView(R.id.tv_ship_time_way)
    TextView mTvShipTimeWay;
    @BindView(R.id.tv_product_total_price)
    TextView mTvProductTotalPrice;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_buy_time)
    TextView mTvBuyTime;
    @BindView(R.id.tv_ship_fee)
    TextView mTvShipFee;
    /**
     * Subscriptions to the picture and title click streams, created in goToProductDetail. They
     * stay null if that method never subscribes, which onDestroy checks for.
     */
    private Disposable mDisposable1;
    private Disposable mDisposable2;
    /**
     * Set true by requestPrdPic when the product lookup returns a non-success code;
     * goToProductDetail reads it to decide whether to attach click handlers.
     */
    private boolean isNoProduct;
    @BindView(R.id.tv_wallet)
    TextView mTvWallet;
    @BindView(R.id.tv_wallet_hint)
    TextView mTvWalletHint;
    @BindView(R.id.tv_credit)
    TextView mTvCredit;
    @BindView(R.id.tv_credit_hint)
    TextView mTvCreditHint;
    @BindView(R.id.tv_deposit)
    TextView mTvDeposit;
    @BindView(R.id.tv_deposit_hint)
    TextView mTvDepositHint;
    private int mOrderId;
    private boolean isStore;

    /**
     * The key ORDER_ID_FLAG must match the one read in onAttach. A fragment built without these
     * arguments gets null from getArguments there.
     */
    public static StoreOrderDetailFrag getInstance(int orderId) {
        StoreOrderDetailFrag frag = new StoreOrderDetailFrag();

        Bundle bundle = new Bundle();
        bundle.putInt("ORDER_ID_FLAG", orderId);
        frag.setArguments(bundle);
        return frag;
    }

    public static StoreOrderDetailFrag getInstance(boolean isStore,int orderId) {
        StoreOrderDetailFrag frag = new StoreOrderDetailFrag();

        Bundle bundle = new Bundle();
        bundle.putInt("ORDER_ID_FLAG", orderId);
        frag.setArguments(bundle);
        return frag;
    }
    /**
     * Reads the arguments before the views exist, so mOrderId is ready when initDatasAfterViews
     * calls requestOrder.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        /** 获取 传递过来的 id*/
        mOrderId = getArguments().getInt("ORDER_ID_FLAG");
        isStore = getArguments().getBoolean(IS_STORE_ORDER_FLAG);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.frag_store_order_detail;
    }
    @BindView(R.id.tv_title)TextView mTvTitle;
    /**
     * Runs after the views are bound, which requestOrder relies on because its callback writes
     * straight into the bound TextViews.
     */
    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("订单详情");
        requestOrder();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

    }
    /**
     * Subscribes to clicks on the picture and the title, both of which open the product with the
     * given id. throttleFirst keeps only the first click in each one-second window: taps at 0 ms
     * and 400 ms open the detail once, while a tap at 1200 ms opens it again. isNoProduct is read
     * as it stands at the moment of the call.
     */
    public void goToProductDetail(final int pid) {
        if(!isNoProduct) {
            mDisposable1 = RxView.clicks(mIvProductPic).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    goToDetailProduct(pid);
                }
            });
            mDisposable2 = RxView.clicks(mTvProductTitle).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    goToDetailProduct(pid);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover the cases where no order arrived or isNoProduct was true, so
        // nothing was subscribed.
        if(mDisposable1 != null && !mDisposable1.isDisposed()) {
            mDisposable1.dispose();
        }
        if(mDisposable2 != null && !mDisposable2.isDisposed()) {
            mDisposable2.dispose();
        }
    }
    public void goToDetailProduct(int productId){
        FragController.getInstance().goToProductDetail(mActivity,this,productId);
    }
    /**
     * 请求订单数据
     */
    private void requestOrder() {
        Logger.e("orderID:" + mOrderId);
        Logger.e("getUserStoreId:" + App.getUserStoreId());
        // Retrofit's enqueue runs the request off the main thread and on Android delivers the
        // callback on the main thread, so the callback can set view text directly.
        RetrofitHelper.getSingleton().getRetrofit().create(OrderService.class).getStoreOrder(App.getOwnApiKey(),App.getUserStoreId(),mOrderId)
                .enqueue(new Callback<Order>() {
                    @Override
                    public void onResponse(Call<Order> call, Response<Order> response) {
                        Logger.e(response.code() + "==" + response.message());
                        if (StatusUtils.isSuccess(response.code())) {
                            Logger.e(response.body().toString());
                            // Views are filled before the product follow-ups. Both steps expect
                            // the order to hold at least one item, and the first item's product id
                            // drives the picture request and the click targets.
                            initViewDatas(response.body());
                            if(response.body().getItems().get(0) != null)
                            {
                                requestPrdPic(response.body().getItems().get(0).getProduct().getId());
                                goToProductDetail(response.body().getItems().get(0).getProduct().getId());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Order> call, Throwable t) {
                        Logger.e(t.getMessage());
                        // No views are changed on failure, so the screen keeps its layout
                        // defaults.
                        call.cancel();
                    }
                });
    }
    /**
     *请求产品图片
     */
    private void requestPrdPic(int productId){
        RetrofitHelper.getSingleton().getRetrofit().create(ProductService.class).get(App.getOwnApiKey(),productId).enqueue(new Callback<ProductWithSpec>() {
            @Override
            public void onResponse(Call<ProductWithSpec> call, Response<ProductWithSpec> response) {
                Logger.e(response.code()+"=="+response.message());
                // On success the product's default image is loaded into the round picture view.
                // Any non-success code marks the product as missing, while a network failure
                // leaves the flag unchanged.
                if (StatusUtils.isSuccess(response.code())) {
                    ImageLoaderHelper.getInstance().load(mActivity,response.body().getDefault_image(),mIvProductPic);
                }else {
                    isNoProduct = true;
                }
            }

            @Override
            public void onFailure(Call<ProductWithSpec> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }
    /**
     * 填充数据
     */
    private void initViewDatas(Order order) {
        mTvUserName.setText(order.getUser().getUsername());
        mTvAddress.setText(order.getShipment().getFull_address());

        // Only the first item is shown. Its subtotal fills both the product price and the product
        // total, so a subtotal of 50 shows ￥50 in both.
        Order.ItemsBean tmpBean = order.getItems().get(0);
        mTvProductTitle.setText(tmpBean.getTitle());
        mTvProductPrice.setText("￥"+ tmpBean.getSubtotal());

        mTvPayWay.setText(order.getPayment().getTitle());
        mTvShipWay.setText(order.getShipment().getShipping().getTitle());
        mTvProductTotalPrice.setText("￥" + tmpBean.getSubtotal());
        mTvOrderNum.setText(order.getOut_trade_no());
        mTvBuyTime.setText(order.getCreated_at());

        // The fee is printed without formatting, so 8 becomes ￥8.
        int fee = order.getShipment().getFee();
        mTvShipFee.setText("￥" + fee);

        // The wallet rows are made visible only for a positive coin amount; otherwise their
        // visibility stays as the layout set it.
        if (order != null && order.getUse_coins()>0) {
            mTvWalletHint.setVisibility(View.VISIBLE);
            mTvWallet.setVisibility(View.VISIBLE);
            //显示钱包抵扣
            mTvWallet.setText("￥"+order.getUse_coins());
        }

        //显示信用
        if (order.getUse_credit_point()) {
            mTvCreditHint.setVisibility(View.VISIBLE);
            mTvCredit.setVisibility(View.VISIBLE);
            // Concatenation with an empty string turns the point count into a String for setText.
            mTvCredit.setText(""+order.getCredit_points());
            mTvTotalPrice.setVisibility(View.VISIBLE);
            mTvTotalPrice.setText("实付款: ￥"+order.getCredit_amount());
        } else {
            // Without credit points, the credit rows are hidden and the paid line falls back to
            // the order amount.
            mTvCreditHint.setVisibility(View.GONE);
            mTvCredit.setVisibility(View.GONE);
            mTvTotalPrice.setVisibility(View.VISIBLE);
            mTvTotalPrice.setText("实付款: ￥"+order.getAmount());
        }
        // Runs after the credit branch, so a non-zero deposit replaces whichever paid amount was
        // set there. With amount 100 and deposit 20, the line ends as 实付款: ￥20.
        if (order.getDeposit() != 0) {
            mTvDeposit.setVisibility(View.VISIBLE);
            mTvDepositHint.setVisibility(View.VISIBLE);
            mTvDeposit.setText("￥" + order.getDeposit());
            mTvTotalPrice.setText("实付款: ￥" + order.getDeposit());
        }
    }
}
