/*
 * Sends SMS and social-account logins for the code-verification screen, and can resend the SMS
 * code. The login calls subscribe with a pair of Consumers over the raw Retrofit Response, so the
 * view gets the HTTP code, the parsed Login and the error body together. The resend uses
 * BaseObserver and passes just the code. Every call goes through RxSchedulers with the view cast
 * to RxFragment.
 */
package com.calvono.qihuo.business.login.v7.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v7.view.VerifyCodeView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class CodeVerifyPresenter extends BasePresenter<VerifyCodeView> {

    public void smsLogin(String mobile, String invitationCode, String loginCode) {
        // This calls the three-argument loginResult, not the two-argument overload. For a non-2xx
        // response Retrofit leaves body() null and fills errorBody(), and on success it does the
        // reverse, so the view must check which one is set.
        RetrofitFactory.getService(LoginApi.class)
                .v4SmsLoginForVerification(mobile, invitationCode, loginCode)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(Response<Login> response) throws Exception {
                        view.loginResult(response.code(), response.body(), response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors carry no response for the view; the view keeps its state.
                    }
                });
    }

    public void snsLogin(String type, String openId, String unionId, String token, String unionID) {
        // All five strings go to v4SnsLogin in the order given. The result comes back through
        // snsResult with the same body/errorBody split as smsLogin.
        RetrofitFactory.getService(LoginApi.class)
                .v4SnsLogin(type, openId, unionId, token, unionID)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(Response<Login> response) throws Exception {
                        view.snsResult(response.code(), response.body(), response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors carry no response for the view; the view keeps its state.
                    }
                });
    }

    public void repeatSendVerifyCode(String mobile) {
        // This is the same SMS endpoint the other presenters' send methods use, and it reports
        // through sendResult.
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(mobile)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void body) {
                        view.sendResult(code);
                    }
                });
    }
}
