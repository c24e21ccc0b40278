/*
 * Runs the three requests behind the code verification screen: SMS login, resending the code, and
 * third-party login. The first two use BaseObserver and report a status code, plus a Login for
 * login, to VerifyCodeView. snsLogin instead subscribes to the raw Retrofit Response, so the view
 * gets the HTTP code, body and error body separately. A thrown error there is only printed.
 */
package com.calvono.qihuo.business.login.v3.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v3.view.VerifyCodeView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class CodeVerifyPresenter extends BasePresenter<VerifyCodeView> {
    //验证码登录
    public void smsLogin(String phone, String code) {
        RetrofitFactory.getService(LoginApi.class)
                       .v3SmsLogin(phone, code)
                       .compose(RxSchedulers.<Login, RxFragment>compose(view))
                       .subscribe(new BaseObserver<Login>() {
                           @Override
                           public void onHandleResponse(int statusCode, Login login) {
                               // Both the status and the Login object go to the view, which has to
                               // check statusCode before using login.
                               view.loginResult(statusCode, login);
                           }
                       });
    }

    //重新发送验证码
    public void repeatSendVerifyCode(String phone) {
        // This is the same sendSMS call the other presenters use, but the result goes to
        // sendResult so the view can tell a resend apart from a login result.
        RetrofitFactory.getService(LoginApi.class)
                       .sendSMS(phone)
                       .compose(RxSchedulers.<Void, RxFragment>compose(view))
                       .subscribe(new BaseObserver<Void>() {
                           @Override
                           public void onHandleResponse(int statusCode, Void result) {
                               view.sendResult(statusCode);
                           }
                       });
    }

    //    三方登录
    public void snsLogin(String openId, String accessToken, String type, String avatar) {
        // The arguments go to v3SnsLogin in the order openId, accessToken, type, avatar, which
        // must match the API method's parameter order.
        RetrofitFactory.getService(LoginApi.class)
                       .v3SnsLogin(openId, accessToken, type, avatar)
                       .compose(RxSchedulers.<Response<Login>, RxFragment>compose(view))
                       .subscribe(new Consumer<Response<Login>>() {
                           @Override
                           public void accept(Response<Login> response) throws Exception {
                               // In Retrofit, body() is null for a non-2xx response and
                               // errorBody() is null for a successful one, so exactly one of them
                               // is usable.
                               view.snsResult(response.code(), response.body(), response.errorBody());
                           }
                       }, new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) throws Exception {
                               // A network or parse failure is printed only, and the view gets no
                               // callback for it.
                               throwable.printStackTrace();
                           }
                       });
    }
}
