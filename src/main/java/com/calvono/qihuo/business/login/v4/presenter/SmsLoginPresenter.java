/*
 * Backs the SMS-login screen with three LoginApi requests: sending a verification code, checking
 * whether a mobile number is registered, and checking an invitation. Each one composes the request
 * with the view cast to RxFragment and forwards only the status code to the matching SmsLoginView
 * method. The calls and callbacks mirror those in BindPhonePresenter.
 */
package com.calvono.qihuo.business.login.v4.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v4.view.SmsLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class SmsLoginPresenter extends BasePresenter<SmsLoginView> {
    public void sendVerifyCode(String mobile){
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(mobile)
                .compose(RxSchedulers.<Void>compose((RxFragment)view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void aVoid) {
                        view.smsResult(code);
                    }

                });
    }

    public void checkPhoneHasRegister(String mobile){
        RetrofitFactory.getService(LoginApi.class)
                .getMobiles(mobile)
                .compose(RxSchedulers.<Void>compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void aVoid) {
                        view.ifHasRegister(code);
                    }
                });
    }

    public void checkInviation(String invitation){
        RetrofitFactory.getService(LoginApi.class)
                .checkInvitation(invitation)
                .compose(RxSchedulers.<Void>compose((RxFragment)view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int i, Void aVoid) {
                        view.ifInviation(i);
                    }
                });
    }
}
