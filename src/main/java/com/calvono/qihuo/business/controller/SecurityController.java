/*
 * Login, SMS sending and password reset against SecurityService, each enqueued on the client from
 * RetrofitHelper's singleton and registered with addCall. Callers mostly get normalized codes
 * rather than raw statuses: 200 for success and -1 for a transport failure. When hasRegister is
 * false they get NO_REGISTER_AGREE_FLAG and no request is sent. The single instance is created
 * lazily by getInstance.
 */
package com.calvono.qihuo.business.controller;

import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturn;
import com.calvono.qihuo.business.controller.callback.CallBackWithReturnObject;
import com.calvono.qihuo.business.service.security.SecurityService;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecurityController extends BaseController {
    private SecurityController() {
        super();
    }
    public static SecurityController getInstance() {
        if (instance == null) {
            synchronized (SecurityController.class) {
                if (instance == null) {
                    instance = new SecurityController();
                }
            }
        }
        return instance;
    }

    /**
     * 1001 lies outside the HTTP status range of 100 to 599, so it cannot clash with a real server
     * status.
     */
    public final static int NO_REGISTER_AGREE_FLAG = 1001;
    public void login(boolean hasRegister, String account, String password,final CallBackWithReturnObject<Login> loginCallBack){
        // With hasRegister false the callback fires at once on the calling thread, with
        // NO_REGISTER_AGREE_FLAG and null.
        if (hasRegister) {
            Call<Login> loginCall = RetrofitHelper.getSingleton().getNoUpload().create(SecurityService.class).v2Login(account, password);
            addCall(loginCall);
            loginCall.enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    // 200, 201 and 204 all become 200 with the body, 403 and 404 pass through with
                    // null, and every other code becomes -1. For example, a 201 reaches the caller
                    // as 200 and a 500 as -1.
                    switch (response.code()){
                        case 200:
                        case 201:
                        case 204:
                            loginCallBack.callBack(200, response.body());break;
                        case 403:
                            loginCallBack.callBack(403, null);break;
                        case 404:
                            loginCallBack.callBack(404, null);break;
                        default:
                            // A 400 is only logged with the login_400 string before it falls
                            // through to -1 like any other code.
                            if (response.code() == 400) {
                                Logger.e(App.getContext().getResources().getString(R.string.login_400));
                            }
                            loginCallBack.callBack(-1, null);
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    Logger.e(t.getMessage());
                    call.cancel();
                    loginCallBack.callBack(-1, null);
                }
            });
        } else {
            loginCallBack.callBack(NO_REGISTER_AGREE_FLAG, null);
        }
    }

    public void sendSMS(boolean hasRegister, String phone,final CallBackNoReturn callBack) {
        if (hasRegister) {
            Call<Void> voidCall = RetrofitHelper.getSingleton().getNoUpload().create(SecurityService.class).sendSMS(phone);
            addCall(voidCall);
            voidCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    Logger.e("code:" + response.code());
                    // Success gives 200 and 403 gives 403. Any other status, such as 400 or 500,
                    // triggers no callback at all.
                    if (StatusUtils.isSuccess(response.code())) {
                        callBack.callBack(200);
                    } else if (response.code() == 403) {
                        callBack.callBack(403);
                    }
                    call.cancel();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Logger.e(t.getMessage());
                    callBack.callBack(-1);
                    call.cancel();
                }
            });
        } else {
            callBack.callBack(NO_REGISTER_AGREE_FLAG);
        }
    }

    public void sendVerificationCode(String phone, final CallBackNoReturn callBack){
        // Same sendSMS request as sendSMS but without the hasRegister check, and any non-success
        // status is passed through unchanged.
        Call<Void> voidCall = RetrofitHelper.getSingleton().getNoUpload().create(SecurityService.class).sendSMS(phone);
        addCall(voidCall);
        voidCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call,Response<Void> response) {
                    //body may be null
                    call.cancel();
                    Logger.e("登录状态码：" + response.code());
                    if (StatusUtils.isSuccess(response.code())) {
                        callBack.callBack(200);
                    } else {
                        callBack.callBack(response.code());
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Logger.e(t.getMessage());
                    call.cancel();
                    callBack.callBack(-1);
                }
            });
    }

    public void updatePassword(String phone, String code, String password, final CallBackNoReturn callBack){
        // phone, code and password go to findPassword. The reply is reduced to 200 on success or
        // 400 for any other status, so a 403 or 500 also reads as 400.
        Call<Void> voidCall = RetrofitHelper.getSingleton().getNoUpload().create(SecurityService.class).findPassword(phone, code, password);
        addCall(voidCall);
        voidCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    callBack.callBack(200);
                } else {
                    callBack.callBack(400);
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger.e(t.getMessage());
                // -1 marks a transport failure, kept apart from the 400 used for any server
                // refusal.
                callBack.callBack(-1);
                call.cancel();
            }
        });
    }

    private static volatile SecurityController instance = null;
}
