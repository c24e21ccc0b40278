/*
 * Drives the phone-binding screen. Each method builds a LoginApi call from RetrofitFactory,
 * composes it through RxSchedulers with the view cast to RxFragment, and hands only the response
 * code back to BindPhoneView.
 */
package com.calvono.qihuo.business.login.v7.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v7.view.BindPhoneView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    public void sendSms(String phone) {
        // The view must be an RxFragment, or the cast throws ClassCastException before anything is
        // subscribed. The body type is Void, so only the code reaches smsResult.
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(phone)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void body) {
                        view.smsResult(code);
                    }
                });
    }

    public void checkPhoneHasRegister(String mobile) {
        // The view decides whether the number is registered from the code alone; nothing is read
        // from a body.
        RetrofitFactory.getService(LoginApi.class).getMobiles(mobile)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void body) {
                        view.ifHasRegister(code);
                    }
                });

    }

}
