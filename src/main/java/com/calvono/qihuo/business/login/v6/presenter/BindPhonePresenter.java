/*
 * Issues the two phone requests of the bind-phone screen. Each method gets a LoginApi service from
 * RetrofitFactory, runs the call through RxSchedulers.compose with the view cast to RxFragment,
 * and hands the int code given to onHandleResponse to one BindPhoneView callback. Nothing is kept
 * between calls, so they may run in any order.
 */
package com.calvono.qihuo.business.login.v6.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v6.view.BindPhoneView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    public void sendSms(String phone) {
        RetrofitFactory.getService(LoginApi.class).sendSMS(phone)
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
                        view.ifHasRegister(code);
                    }
                });
    }
}
