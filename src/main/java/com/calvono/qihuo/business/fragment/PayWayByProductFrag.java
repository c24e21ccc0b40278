/*
 * Shows a payment-method picker for an order identified by an int id, passed from getInstance
 * through the arguments Bundle into mOrderId in onAttach. Once the views are bound, it fetches the
 * available methods from PayService and adds one tappable row per method to mLlMain. Each row is
 * tagged with its title, and onClick uses that title to pick one of three methods. Each of these
 * first records a pay-way code (1, 2 or 4) on the order through OrderService.putOrder, and only
 * hands off to PayHelper if that call succeeds. The wechatPay path also needs an installed package
 * and the READ_PHONE_STATE permission first.
 */
package com.calvono.qihuo.business.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.helper.PermissionHelper;
import com.telmeren.libary.permission.PermissionResult;
import com.telmeren.libary.permission.PermissionsOperator;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.order.OrderService;
import com.calvono.qihuo.business.service.payment.PayService;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.single.PaymentBean;
import com.calvono.qihuo.helper.PayHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("FieldCanBeLocal")
public class PayWayByProductFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key written by getInstance and read by onAttach; renaming it in only one place leaves
     * mOrderId at 0.
     */
    private static final String ORDER_ID_FLAG = "ORDER_ID_FLAG";

    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_main)
    LinearLayout mLlMain;




    /**
     * Sent with every putOrder call and passed to PayHelper; stays 0 when no id was supplied.
     */
    private int mOrderId;


    /**
     * Storing the id in the arguments Bundle, rather than a field, lets Android restore it when it
     * recreates the fragment.
     */
    public static PayWayByProductFrag getInstance(int orderId) {
        PayWayByProductFrag frag = new PayWayByProductFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_ID_FLAG, orderId);
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bundle.getInt returns 0 for a missing key, so only a non-zero id is copied; with no id
        // the field keeps its default 0 either way.
        if (getArguments().getInt(ORDER_ID_FLAG) != 0) {
            mOrderId = getArguments().getInt(ORDER_ID_FLAG);
        }
        Logger.e("orderID:" + mOrderId);
    }




    @Override
    protected int getLayoutId() {
        return R.layout.frag_pay_way;
    }

    @Override
    protected void initDatasBeforeViews() {

    }

    @Override
    protected void initDatasAfterViews() {
        // Views are bound by now, so the request is started here, where mLlMain exists to receive
        // the rows.
        mTvTitle.setText("支付方式");
        requestPayWays();
    }

    private void requestPayWays() {
        // Asynchronous; Retrofit on Android delivers callbacks on the main thread, which lets
        // addPayViews touch views directly. A response that StatusUtils.isSuccess rejects is
        // dropped, leaving the list empty.
        RetrofitHelper.getSingleton().getRetrofit().create(PayService.class).getPays(true, "APP")
                .enqueue(new Callback<List<PaymentBean>>() {
                    @Override
                    public void onResponse(Call<List<PaymentBean>> call, Response<List<PaymentBean>> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            addPayViews(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PaymentBean>> call, Throwable e) {
                        // On transport failure no rows are added; reporting is left to
                        // RetrofitHelper.handFail.
                        RetrofitHelper.handFail(call,e);
                    }
                });
    }

    /**
     * Adds rows in list order, so the server's order is the display order. Only three exact titles
     * get a left icon plus the right arrow; any other title still gets a row, without icons, and
     * onClick matches none of its branches.
     */
    private void addPayViews(List<PaymentBean> body) {
        for (int i = 0; i < body.size(); i++) {
            PaymentBean bean = body.get(i);
            VectorCompatTextView textView = new VectorCompatTextView(mActivity);
            // -1 is MATCH_PARENT; the height is 80dp converted to pixels, while the 10 bottom
            // margin below is given directly in pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(80));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            layoutParams.setMargins(0, 0, 0, 10);

            textView.setBackgroundColor(getResources().getColor(R.color.white));
            if (bean.getTitle().equals("支付宝")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alipay, 0, R.drawable.ic_right, 0);
            } else if (bean.getTitle().equals("微信支付")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wechat_pay, 0, R.drawable.ic_right, 0);

            } else if (bean.getTitle().equals("银联APP支付")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_union_pay, 0, R.drawable.ic_right, 0);
            }

            // onClick compares this tag against the same three literals, so they must stay
            // identical in both places.
            textView.setTag(bean.getTitle());
            textView.setPadding(DensityUtils.dp2px(30), 0, DensityUtils.dp2px(30), 0);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(8));
            textView.setBackgroundResource(R.drawable.select_bt_press);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setLayoutParams(layoutParams);
            textView.setText(body.get(i).getTitle());
            // One listener, the fragment itself, serves every row; the tag is what tells them
            // apart.
            textView.setOnClickListener(this);
            mLlMain.addView(textView);
        }

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        if (v.getTag().equals("支付宝")) {
            alipay();
        } else if (v.getTag().equals("微信支付")) {
            // The install check comes before the permission request, so a missing package only
            // shows a toast.
            if (AppUtils.isInstallApp("com.tencent.mm")) {
                // wechatPay runs only when O.iE accepts the dangers array passed to lack;
                // otherwise PermissionHelper.TipMust is shown with that array.
                PermissionsOperator.Create(getActivity()).need(Manifest.permission.READ_PHONE_STATE).request(new PermissionResult() {
                    @Override
                    public void lack(String... dangers) {
                        if (O.iE(dangers)) {
                            wechatPay();
                        } else {
                            PermissionHelper.TipMust(getActivity(),dangers);
                        }
                    }
                });

            } else {
                ViewHelper.getInstance().toastCenter(mActivity,"请先安装微信");
            }
        } else if (v.getTag().equals("银联APP支付")) {
            unionPay();
        }
    }

    /**
     * Sends pay-way code 4. For example, with mOrderId 42 this calls putOrder(key, user, 42, 4);
     * if the status is accepted, requestUnionPay(mActivity, 42) runs and the screen closes.
     */
    void unionPay() {
        ViewHelper.getInstance().toastCenter(mActivity,"正在启动银联支付");
        RetrofitHelper.getSingleton().getRetrofit().create(OrderService.class)
                .putOrder(App.getOwnApiKey(), App.getCurrentUserId(), mOrderId, 4).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code() + "--" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    // The handoff comes before back(), so PayHelper gets the activity before this
                    // screen is left; only this path and alipay call back().
                    PayHelper.getInstance().requestUnionPay(mActivity, mOrderId);
                    back();
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity,"启动失败");
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                Logger.e(e.getMessage());
                ViewHelper.getInstance().toastCenter(mActivity,"网络出错");
                call.cancel();
            }
        });
    }

    /**
     * Sends pay-way code 2. Unlike the other two paths it does not call back() on success, so the
     * picker stays on screen after the handoff.
     */
    void wechatPay() {
        ToastUtils.msg("请求订单微信支付");
        RetrofitHelper.getSingleton().getRetrofit().create(OrderService.class)
                .putOrder(App.getOwnApiKey(), App.getCurrentUserId(), mOrderId, 2).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code() + "--" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    PayHelper.getInstance().requestWechtPay(mActivity, mOrderId);
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity,"启动失败");
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                Logger.e(e.getMessage());
                ViewHelper.getInstance().toastCenter(mActivity,"网络出错");
                call.cancel();
            }
        });
    }


    /**
     * Sends pay-way code 1 and, on an accepted status, hands off to requestAliPay before leaving
     * the screen; a rejected status or a network failure only shows a toast.
     */
    void alipay() {
        ViewHelper.getInstance().toastCenter(mActivity,"正在启动支付宝");
        RetrofitHelper.getSingleton().getRetrofit().create(OrderService.class)
                .putOrder(App.getOwnApiKey(), App.getCurrentUserId(), mOrderId, 1).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code() + "--" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    PayHelper.getInstance().requestAliPay(mActivity, mOrderId);
                    back();
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity,"启动失败");
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                Logger.e(e.getMessage());
                ViewHelper.getInstance().toastCenter(mActivity,"网络出错");
                call.cancel();
            }
        });
    }




}
