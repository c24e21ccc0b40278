/*
 * Presenter for a phone-binding screen: each method sends one LoginApi request built by
 * RetrofitFactory and passes only the integer result code to BindPhoneView. Both requests go
 * through RxSchedulers.compose with the view cast to RxFragment, so the attached view must be an
 * RxFragment or the cast throws ClassCastException before the request is subscribed.
 */
package com.calvono.qihuo.business.login.v8.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v8.view.BindPhoneView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {


    /**
     * The response body is Void, so smsResult is the caller's only signal and carries just the
     * code.
     */
    public void sendSms(String phone){
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(phone)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void response) {
                        view.smsResult(code);
                    }
                });
    }


    /**
     * getMobiles also returns Void, so whether the phone is already registered can be read only
     * from the code passed to ifHasRegister.
     */
    public void checkPhoneHasRegister(String phone){
        RetrofitFactory.getService(LoginApi.class)
                .getMobiles(phone)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void response) {
                        view.ifHasRegister(code);
                    }
                });
    }
}
