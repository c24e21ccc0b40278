/*
 * Supports the SMS login screen with two calls. One sends a verification SMS and the other asks
 * the server whether a phone number is already registered. Each hands only its HTTP status to
 * SmsLoginView through a separate callback, and the response bodies are ignored.
 */
package com.calvono.qihuo.business.login.v3.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v3.view.SmsLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class SmsLoginPresenter extends BasePresenter<SmsLoginView> {
    //发送验证码
    public void sendVerifyCode(String phone) {
        RetrofitFactory.getService(LoginApi.class)
                       .sendSMS(phone)
                       .compose(RxSchedulers.<Void, RxFragment>compose(view))
                       .subscribe(new BaseObserver<Void>() {
                           @Override
                           public void onHandleResponse(int statusCode, Void result) {
                               view.smsResult(statusCode);
                           }
                       });
    }

    //检查手机号是否已经被注册
    public void checkPhoneHasRegister(String phone) {
        // The getMobiles response body is Void, so registration status must be read from the
        // status code the view receives in ifHasRegister.
        RetrofitFactory.getService(LoginApi.class)
                       .getMobiles(phone)
                       .compose(RxSchedulers.<Void, RxFragment>compose(view))
                       .subscribe(new BaseObserver<Void>() {
                           @Override
                           public void onHandleResponse(int statusCode, Void result) {
                               view.ifHasRegister(statusCode);
                           }
                       });
    }

}
