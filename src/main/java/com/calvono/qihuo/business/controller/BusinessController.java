/*
 * Sends an invitation for the given oid through BusinessService from a lazily created singleton,
 * using App's API key and current user id. The call is registered with addCall and enqueued. Any
 * response code is forwarded unchanged. A transport failure is logged and passed to
 * RetrofitHelper.handFailWithInfo without calling back.
 */
package com.calvono.qihuo.business.controller;

import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.service.businessmanager.BusinessService;
import com.calvono.qihuo.helper.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessController extends BaseController {
    /**
     * volatile pairs with the double-checked locking in getInstance, so an unsynchronized read
     * never sees a partly built instance.
     */
    private static volatile BusinessController instance;

    private BusinessController() {}

    public static BusinessController getInstance(){
        if (instance == null){
            synchronized (BusinessController.class){
                if (instance == null){
                    instance = new BusinessController();
                }
            }
        }
        return instance;
    }

    public void inviteUser(int oid, CallBackNoReturnWithCode callBackNoReturnWithCode) {
        Call<Void> invitation = getNoUpload().create(BusinessService.class).postInvitation(App.getOwnApiKey(), App.getCurrentUserId(), oid);
        addCall(invitation);
        invitation.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Success and error statuses alike are forwarded as the raw code.
                callBackNoReturnWithCode.callBack(response.code());
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger.e(t.getMessage());
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }
}
