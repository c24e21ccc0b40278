/*
 * Sends subscription create and update requests and fetches pages of subscription products through
 * Retrofit, handing the results to caller callbacks. Each request builds a SubScriptService from
 * the Retrofit that RetrofitHelper's singleton returns from getNoUpload. It registers the Call
 * with BaseController's addCall and enqueues it, so the response arrives asynchronously. The class
 * is a lazily created singleton, so all callers share one instance and the calls it has
 * registered.
 */
package com.calvono.qihuo.business.controller;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturn;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.subscription.SubScriptService;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.subscription.SubscriptProduct;
import com.calvono.qihuo.dto.subscription.Subscription;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SubcriptionController extends BaseController {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed controller.
     */
    private static volatile SubcriptionController instance = null;

    private SubcriptionController() {
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * synchronized block, stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static SubcriptionController getInstance() {
        if (instance == null) {
            synchronized (SubcriptionController.class) {
                if (instance == null) {
                    instance = new SubcriptionController();
                }
            }
        }
        return instance;
    }

    /**
     * A null sub selects a POST that creates a subscription, and a non-null sub selects a PUT on
     * sub.getId(). postPath is sent with the request in both cases. The callback receives a code
     * chosen here rather than the raw HTTP status.
     */
    public void uploadSubcirption(Subscription sub, Map<String, Object> postPath, final CallBackNoReturn callBackNoReturn) {

        if (sub == null) {
            Retrofit retrofit = RetrofitHelper.getSingleton().getNoUpload();
            SubScriptService service = retrofit.create(SubScriptService.class);
            Call<Void> call = service.postSubscription(App.getOwnApiKey(), App.getCurrentUserId(), postPath);
            addCall(call);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    Logger.e("code:" + response.code());
                    // For the POST, a success status reports 1002 and a 400 reports 400. Any other
                    // status, for example 500, is only logged and no callback is made.
                    if (StatusUtils.isSuccess(response.code())) {
                        callBackNoReturn.callBack(1002);
                    } else if (response.code() == 400) {
                        callBackNoReturn.callBack(400);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // Transport failures go to RetrofitHelper.handFailWithInfo, and the caller's
                    // callback is not invoked on this path.
                    RetrofitHelper.handFailWithInfo(call, t);
                }
            });
        } else {
            Retrofit retrofit = RetrofitHelper.getSingleton().getNoUpload();
            SubScriptService service = retrofit.create(SubScriptService.class);
            Call<Void> call = service.putSubscription(App.getOwnApiKey(), App.getCurrentUserId(), sub.getId(), postPath);
            addCall(call);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // For the PUT, any success status maps to 1003 and every other status maps to
                    // 4003, so a 400 and a 500 look the same to the caller.
                    if (StatusUtils.isSuccess(response.code())) {
                        callBackNoReturn.callBack(1003);
                    } else {
                        callBackNoReturn.callBack(4003);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    RetrofitHelper.handFailWithInfo(call, t);
                }
            });
        }
    }

    /**
     * Requests a page of 20 products in categoryId starting at offset, passing "updated_at" as the
     * last argument. RetrofitListCallBack gets the adapter and refresh layout, and its own
     * handling runs through super before the caller receives the HTTP code and body.
     */
    public void getSubscriptionProducts(int offset, int categoryId, BaseQuickAdapter adapter, SwipeRefreshLayout refreshLayout,
                                        final CallBackReturnListByCode<SubscriptProduct> callBackReturnListByCode) {
        Retrofit retrofit = RetrofitHelper.getSingleton().getNoUpload();
        SubScriptService service = retrofit.create(SubScriptService.class);
        Call<List<SubscriptProduct>> call = service.getSubscriptionProducts(App.getOwnApiKey(), App.getCurrentUserId(), offset, categoryId, 20, "updated_at");
        addCall(call);
        call.enqueue(new RetrofitListCallBack<List<SubscriptProduct>>(adapter, refreshLayout) {
            @Override
            public void onResponse(Call<List<SubscriptProduct>> call, Response<List<SubscriptProduct>> response) {
                super.onResponse(call, response);
                callBackReturnListByCode.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                super.onFailure(call, t);
                // -1 with a null list marks a transport failure, so callers must check the code
                // before reading the list.
                callBackReturnListByCode.callBack(-1, null);
            }
        });
    }

}
