/*
 * Shows the same payment-method picker for an order identified by a String id. It fetches methods
 * from PayService, adds one tagged row per method to mLlMain and dispatches clicks by title. The
 * chosen pay-way code (1, 2 or 4) is recorded through EnrollMentService.putEnrollmentPayWay on the
 * getNoUpload Retrofit instance. PayHelper starts only after that call succeeds. Compared with
 * PayWayByProductFrag, the wechatPay path asks for no permission, no path calls back(), and the
 * progress toast shows only after the server accepts the code.
 */
package com.calvono.qihuo.business.fragment;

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
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.enrollment.EnrollMentService;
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
public class PayWayByStoreFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Shared by getInstance and onAttach; both must use the same key.
     */
    private static final String ORDER_ID_FLAG = "ORDER_ID_FLAG";
    private static final String ORDER_BASE_INFO = "ORDER_BASE_INFO";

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



    private static final int SDK_PAY_FLAG = 1;

    /**
     * Holds the String id from the arguments. It stays null when the argument is missing or empty,
     * and that null is then what the pay-way calls and PayHelper receive.
     */
    private Object mOrderId;


    /**
     * For example, getInstance("A1") stores "A1", onAttach copies it, and tapping the alipay row
     * sends putEnrollmentPayWay(key, user, "A1", 1).
     */
    public static PayWayByStoreFrag getInstance(String orderId) {
        PayWayByStoreFrag frag = new PayWayByStoreFrag();
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_ID_FLAG, orderId);
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
         // Both a missing key and an empty string leave mOrderId null.
         if (getArguments().getString(ORDER_ID_FLAG)!=null&&!getArguments().getString(ORDER_ID_FLAG).equals("")){
            mOrderId = getArguments().getString(ORDER_ID_FLAG);
             Logger.e("no should there:"+mOrderId);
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
        // Views are bound here, so the method request starts only once mLlMain can receive rows.
        mTvTitle.setText("支付方式");
        requestPayWays();
    }

    private void requestPayWays() {
        // Asynchronous; callbacks arrive on the main thread. A rejected status adds no rows, and a
        // transport failure goes to RetrofitHelper.handFail.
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
                        RetrofitHelper.handFail(call,e);
                    }
                });
    }

    /**
     * Same row layout as the product picker: full width, 80dp high, with icons only for the three
     * known titles. The tag set here is what onClick matches.
     */
    private void addPayViews(List<PaymentBean> body) {
        for (int i = 0; i < body.size(); i++) {
            PaymentBean bean = body.get(i);
            VectorCompatTextView textView = new VectorCompatTextView(mActivity);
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

            // These literals must match the ones in onClick, or the row does nothing when tapped.
            textView.setTag(bean.getTitle());
            textView.setPadding(DensityUtils.dp2px(30), 0, DensityUtils.dp2px(30), 0);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(8));
            textView.setBackgroundResource(R.drawable.select_bt_press);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setLayoutParams(layoutParams);
            textView.setText(body.get(i).getTitle());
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
            // After the install check it goes straight to wechatPay, with no permission request.
            if (AppUtils.isInstallApp("com.tencent.mm")) {
                wechatPay();
            } else {
                ViewHelper.getInstance().toastCenter(mActivity,"请先安装微信");
            }
        } else if (v.getTag().equals("银联APP支付")) {
            unionPay();
        }
    }

    /**
     * Sends code 4. The "starting" toast and the handoff both wait for an accepted status, and the
     * fragment stays open afterwards.
     */
    void unionPay() {

        RetrofitHelper.getSingleton().getNoUpload().create(EnrollMentService.class)
                .putEnrollmentPayWay(App.getOwnApiKey(), App.getCurrentUserId(), mOrderId, 4).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code()+"=="+response.message());
                if (StatusUtils.isSuccess(response.code())){
                    ViewHelper.getInstance().toastLongCenter(mActivity,"正在启动银联支付");
                    PayHelper.getInstance().requestUnionPay(mActivity, mOrderId);
                } else {
                    ViewHelper.getInstance().toastLongCenter(mActivity,"支付启动失败");
                }
                call.cancel();

            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                Logger.e(e.getMessage());
                ViewHelper.getInstance().toastLongCenter(mActivity,"支付启动失败");
                call.cancel();
            }
        });
    }

    /**
     * Sends code 2. Both a rejected status and a network failure show the same failure toast.
     */
    void wechatPay() {
        RetrofitHelper.getSingleton().getNoUpload().create(EnrollMentService.class)
                .putEnrollmentPayWay(App.getOwnApiKey(), App.getCurrentUserId(), mOrderId, 2).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code()+"=="+response.message());
                if (StatusUtils.isSuccess(response.code())){
                    ViewHelper.getInstance().toastLongCenter(mActivity,"正在启动微信支付");
                    PayHelper.getInstance().requestWechtPay(mActivity, mOrderId);
                } else {
                    ViewHelper.getInstance().toastLongCenter(mActivity,"支付启动失败");
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                Logger.e(e.getMessage());
                ViewHelper.getInstance().toastLongCenter(mActivity,"支付启动失败");
                call.cancel();
            }
        });
    }


    /**
     * Sends code 1, logging the id first so a null or unexpected id shows up in the log before the
     * request.
     */
    void alipay() {
        Logger.e("orderIDV2:"+mOrderId);
        RetrofitHelper.getSingleton().getNoUpload().create(EnrollMentService.class)
                .putEnrollmentPayWay(App.getOwnApiKey(), App.getCurrentUserId(), mOrderId, 1).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code()+"=="+response.message());
                if (StatusUtils.isSuccess(response.code())){
                    ViewHelper.getInstance().toastLongCenter(mActivity,"正在启动支付宝");
                    PayHelper.getInstance().requestAliPay(mActivity, mOrderId);
                } else {
                    ViewHelper.getInstance().toastLongCenter(mActivity,"支付启动失败");
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                Logger.e(e.getMessage());
                ViewHelper.getInstance().toastLongCenter(mActivity,"支付启动失败");
                call.cancel();
            }
        });
    }


}
