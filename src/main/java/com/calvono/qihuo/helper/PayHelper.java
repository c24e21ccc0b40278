/*
 * Starts an order payment in two steps: it asks the server for payment parameters for the order,
 * then hands them to the Alipay, WeChat or UnionPay SDK. Each request method builds a PayService
 * from the upload-capable Retrofit instance and sends the user's API key with the order id. A
 * non-success status or an empty body is dropped without telling the user, while network failures
 * go to RetrofitHelper.handFail. Only the Alipay path shows an outcome here; the other two only
 * launch their SDK.
 */
package com.calvono.qihuo.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.service.payment.PayService;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.pay.Alipay;
import com.calvono.qihuo.dto.pay.Unionpay;
import com.calvono.qihuo.dto.pay.WeChatPay;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单支付：向服务端请求支付参数（POST orders/{id}/pay），再交给支付宝、微信或银联 SDK
 */
public class PayHelper {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String UNION_PAY_MODE = "00";
    private static volatile PayHelper instance;
    /**
     * Bound to the main looper, so the Alipay result toast, which is produced on a worker thread,
     * is shown on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PayHelper() {
    }

    public static PayHelper getInstance() {
        if (instance == null) {
            synchronized (PayHelper.class) {
                if (instance == null) instance = new PayHelper();
            }
        }
        return instance;
    }

    /**
     * Creates a new service proxy on each call. getRetrofit also rebuilds its instances first if
     * the resolved base URLs have changed.
     */
    private PayService service() {
        return RetrofitHelper.getSingleton().getRetrofit().create(PayService.class);
    }

    public void requestAliPay(final Activity activity, Object orderId) {
        service().payAliPay(App.getOwnApiKey(), orderId).enqueue(new Callback<Alipay>() {
            @Override
            public void onResponse(Call<Alipay> call, Response<Alipay> response) {
                if (!StatusUtils.isSuccess(response.code()) || response.body() == null) return;
                final String orderSign = response.body().getOrder_info_str();
                // PayTask.pay blocks, so it runs off the main thread; the result is shown on it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String result = new PayTask(activity).pay(orderSign, true);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any result string containing "9000" counts as paid; a null or
                                // any other result shows the failure toast.
                                boolean paid = result != null && result.contains("9000");
                                Toast.makeText(activity, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<Alipay> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
            }
        });
    }

    public void requestWechtPay(final Activity activity, Object orderId) {
        service().payWeChatPay(App.getOwnApiKey(), orderId).enqueue(new Callback<WeChatPay>() {
            @Override
            public void onResponse(Call<WeChatPay> call, Response<WeChatPay> response) {
                if (!StatusUtils.isSuccess(response.code()) || response.body() == null) return;
                WeChatPay body = response.body();
                // The app is registered with the same app id that is then put into the request.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
                api.registerApp(WECHAT_APP_ID);
                PayReq req = new PayReq();
                req.appId = WECHAT_APP_ID;
                req.partnerId = body.getMch_id();
                req.prepayId = body.getPrepay_id();
                req.timeStamp = body.getTimestamp();
                req.sign = body.getSign();
                req.nonceStr = body.getNonce();
                // This package value is fixed; the other fields come straight from the server
                // response.
                req.packageValue = "Sign=WXPay";
                // Logs whether sendReq handed the request to WeChat. The payment outcome itself is
                // not handled in this method.
                Logger.e("微信请求：" + api.sendReq(req));
            }

            @Override
            public void onFailure(Call<WeChatPay> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
            }
        });
    }

    public void requestUnionPay(final Activity activity, Object orderId) {
        service().payUnionPay(App.getOwnApiKey(), orderId).enqueue(new Callback<Unionpay>() {
            @Override
            public void onResponse(Call<Unionpay> call, Response<Unionpay> response) {
                if (!StatusUtils.isSuccess(response.code()) || response.body() == null) return;
                // Launches the UnionPay SDK with the server's transaction number and
                // UNION_PAY_MODE.
                UPPayAssistEx.startPay(activity, null, null, response.body().getTn(), UNION_PAY_MODE);
            }

            @Override
            public void onFailure(Call<Unionpay> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
            }
        });
    }
}
