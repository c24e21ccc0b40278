/*
 * Fetches one Express record by id for the current user and hands the caller the HTTP status and
 * the body. The single instance is created lazily by getInstance.
 */
package com.calvono.qihuo.business.controller;

import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.service.order.OrderService;
import com.calvono.qihuo.dto.order.Express;
import com.calvono.qihuo.helper.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderControler extends BaseController{
    private OrderControler() {
        super();
    }
    public static OrderControler getInstance() {
        if (instance == null) {
            synchronized (OrderControler.class) {
                if (instance == null) {
                    instance = new OrderControler();
                }
            }
        }
        return instance;
    }

    public void requestExpress(int express_id, final CallBackReturnObjectByCode<Express> callBackReturnObjectByCode){
        // express_id is sent to getExpress together with App's API key and the current user id.
        Call<Express> express = getNoUpload().create(OrderService.class).getExpress(App.getOwnApiKey(), App.getCurrentUserId(), express_id);
        addCall(express);
        express.enqueue(new Callback<Express>() {
            @Override
            public void onResponse(Call<Express> call, Response<Express> response) {
                // The body is passed even on a non-2xx status, when Retrofit leaves it null, so
                // callers should test the code first.
                callBackReturnObjectByCode.callBack(response.code(), response.body());
                call.cancel();
            }

            @Override
            public void onFailure(Call<Express> call, Throwable t) {
                // On failure the caller's callback is not invoked. The error is logged, the call
                // is cancelled and then handed with its Throwable to
                // RetrofitHelper.handFailWithInfo.
                Logger.e(t.getMessage());
                call.cancel();
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }

    private static volatile OrderControler instance = null;
}
