/*
 * Backs the code-verification step of login: repeatSendVerifyCode sends the SMS again, while
 * snsLogin and smsLogin each log in and receive the full Retrofit Response. The two login calls
 * subscribe with plain Consumers rather than BaseObserver, so the view gets the HTTP status, the
 * parsed Login body and the raw error body, and decides success itself. Every request goes through
 * RxSchedulers.compose with the view cast to RxFragment.
 */
package com.calvono.qihuo.business.login.v6.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v6.view.VerifyCodeView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class CodeVerifyPresenter extends BasePresenter<VerifyCodeView> {

    /**
     * All five values go to v4SnsLogin in the order received, and none is checked here.
     */
    public void snsLogin(String thirdType, String openId, String accessToken, String unionId, String
            nickName) {
        RetrofitFactory.getService(LoginApi.class).v4SnsLogin(thirdType, openId, accessToken, unionId, nickName)
                .compose(RxSchedulers.<Response<Login>>compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(Response<Login> response) throws Exception {
                        // For a non-2xx status Retrofit leaves body() null and fills errorBody(),
                        // so snsResult must cope with a null Login.
                        view.snsResult(response.code(), response.body(), response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport failures carry no Response to pass on to the view.
                    }
                });
    }

    public void repeatSendVerifyCode(String account) {
        // Goes through BaseObserver, so unlike the login calls the view sees only the code.
        RetrofitFactory.getService(LoginApi.class).sendSMS(account)
                .compose(RxSchedulers.<Void>compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        view.sendResult(code);
                    }
                });
    }

    public void smsLogin(String phone, String smsCode, String authCode) {
        RetrofitFactory.getService(LoginApi.class).v4SmsLoginForVerification(phone, smsCode, authCode)
                .compose(RxSchedulers.<Response<Login>>compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(Response<Login> response) throws Exception {
                        // As in snsLogin, a failed status gives a null body and a non-null
                        // errorBody.
                        view.loginResult(response.code(), response.body(), response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport failures carry no Response to pass on to the view.
                    }
                });
    }
}
