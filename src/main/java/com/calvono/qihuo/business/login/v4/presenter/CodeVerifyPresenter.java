/*
 * Completes login on a verification screen with three requests: SMS-code login, social-account
 * login, and resending the SMS code, each reported back to VerifyCodeView. The SMS login and
 * resend go through BaseObserver and pass a status code plus body. The social login subscribes to
 * the raw Retrofit Response instead, so the view also receives the error body.
 */
package com.calvono.qihuo.business.login.v4.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v4.view.VerifyCodeView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class CodeVerifyPresenter extends BasePresenter<VerifyCodeView> {
    public void smsLogin(String mobile, String verificationCode) {
        RetrofitFactory.getService(LoginApi.class)
                .v4SmsLoginForVerification(mobile, verificationCode)
                .compose(RxSchedulers.<Login>compose((RxFragment) view))
                .subscribe(new BaseObserver<Login>() {
                    @Override
                    public void onHandleResponse(int code, Login login) {
                        view.loginResult(code, login);
                    }
                });
    }

    public void snsLogin(String openId, String type, String nickName, String portrait) {
        RetrofitFactory.getService(LoginApi.class)
                .v4SnsLogin(openId, type, nickName, portrait)
                .compose(RxSchedulers.<Login>compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(Response<Login> response) throws Exception {
                        // Retrofit's body() is null when the status is not successful, and
                        // errorBody() then holds the server's reply, so snsResult must handle a
                        // null Login and read the error body on failure.
                        view.snsResult(response.code(), response.body(), response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failures leave the view as it is.
                    }
                });
    }

    /**
     * Same sendSMS call the other presenters make; only the view callback it reports to differs.
     */
    public void repeatSendVerifyCode(String mobile){
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(mobile)
                .compose(RxSchedulers.<Void>compose((RxFragment)view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void aVoid) {
                        view.sendResult(code);
                    }
                });
    }


}
