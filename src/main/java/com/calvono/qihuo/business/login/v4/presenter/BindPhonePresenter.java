/*
 * Runs three login-service requests for a phone-binding screen: sending an SMS code, checking
 * whether a mobile number is registered, and checking an invitation. Each method builds the
 * LoginApi service, applies RxSchedulers.compose with the view cast to RxFragment, and passes only
 * the status code to the matching BindPhoneView callback.
 */
package com.calvono.qihuo.business.login.v4.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v4.view.BindPhoneView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class BindPhonePresenter extends BasePresenter<BindPhoneView>{
    public void sendSms(String mobile){
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(mobile)
                .compose(RxSchedulers.<Void>compose((RxFragment)view))
                .subscribe(new BaseObserver<Void>(){
                    @Override
                    public void onHandleResponse(int code,Void aVoid){
                        view.smsResult(code);
                    }

                });
    }

    /**
     * Only the status code reaches the view, because the Void body carries nothing, so the view
     * can tell registered from unregistered numbers by code alone.
     */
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
