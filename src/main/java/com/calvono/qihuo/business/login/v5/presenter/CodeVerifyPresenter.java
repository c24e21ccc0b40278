/*
 * Backs the verification-code screen with three LoginApi calls: resending the SMS code, logging in
 * with phone plus code plus invite code, and third-party (sns) login. The first two report through
 * BaseObserver's onHandleResponse, which supplies a code and a parsed body. snsLogin instead
 * subscribes to the raw Retrofit Response so the view also gets the error body. Every call casts
 * view to RxFragment for RxSchedulers.compose, so the view must be an RxFragment.
 */
package com.calvono.qihuo.business.login.v5.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v5.view.VerifyCodeView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class CodeVerifyPresenter extends BasePresenter<VerifyCodeView> {


    /**
     * 重新发送验证码接口调用 -- 重新发送按钮
     *
     * @param phone 手机号
     */
    public void repeatSendVerifyCode(String phone) {
        RetrofitFactory.getService(LoginApi.class).sendSMS(phone).compose(RxSchedulers.compose((RxFragment) view)).subscribe(new BaseObserver<Void>() {
            @Override
            public void onHandleResponse(int code, Void aVoid) {
                view.sendResult(code);
            }
        });
    }


    /**
     * 忘记密码 -- 验证码校验登录
     *
     * @param phone      手机号
     * @param verifyCode 验证码
     * @param inviteCode 邀请码
     */
    public void smsLogin(String phone, String verifyCode, String inviteCode) {
        RetrofitFactory.getService(LoginApi.class).v4SmsLoginForVerification(phone, verifyCode, inviteCode).compose(RxSchedulers.compose((RxFragment) view)).subscribe(new BaseObserver<Login>() {
            @Override
            public void onHandleResponse(int code, Login smsLoginResult) {
                view.loginResult(code, smsLoginResult);
            }
        });
    }


    /**
     * 第三方登录 -- 验证码校验登陆 ,注册 -- 可处理第三方
     *
     * @param snsChannel       第三方平台
     * @param snsUserId        第三方openId
     * @param accessToken      第三方token
     * @param snsCustomName    第三方Name
     * @param snsCustomerPotor 第三方头像
     */
    public void snsLogin(String snsChannel, String snsUserId, String accessToken, String snsCustomName, String snsCustomerPotor) {
        // Two Consumers are used here rather than BaseObserver so the view gets the full Response:
        // on a 2xx status body() holds the Login and errorBody() is null, otherwise body() is null
        // and errorBody() carries the server's payload.
        RetrofitFactory.getService(LoginApi.class).v4SnsLogin(snsChannel, snsUserId, accessToken, snsCustomName, snsCustomerPotor).compose(RxSchedulers.compose((RxFragment) view)).subscribe(new Consumer<Response<Login>>() {
            @Override
            public void accept(Response<Login> response) throws Exception {
                view.snsResult(response.code(), response.body(), response.errorBody());
            }
        }, new Consumer<Throwable>() {
            // Because this consumer does nothing, snsResult is never called when no response
            // arrives, and the view gets no callback at all in that case.
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network failures and timeouts carry no response for the view to read.
            }
        });
    }
}
