/*
 * Serves the SMS-login screen with the same two requests as the bind-phone presenter:
 * sendVerifyCode asks LoginApi to send an SMS, and checkPhoneHasRegister queries getMobiles for
 * the number. Both run through RxSchedulers.compose with the view cast to RxFragment and pass only
 * the int code from onHandleResponse to SmsLoginView.
 */
package com.calvono.qihuo.business.login.v6.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v6.view.SmsLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class SmsLoginPresenter extends BasePresenter<SmsLoginView> {

    public void sendVerifyCode(String account) {
        RetrofitFactory.getService(LoginApi.class).sendSMS(account)
                .compose(RxSchedulers.<Void>compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        view.smsResult(code);
                    }
                });
    }

    public void checkPhoneHasRegister(String phone) {
        RetrofitFactory.getService(LoginApi.class).getMobiles(phone)
                .compose(RxSchedulers.<Void>compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        // The registration state is carried by the code alone, since getMobiles
                        // returns Void.
                        view.ifHasRegister(code);
                    }
                });
    }
}
