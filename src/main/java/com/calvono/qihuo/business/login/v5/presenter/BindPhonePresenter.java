/*
 * Drives the phone-binding screen: each method fires one LoginApi request, ties it to the view
 * through RxSchedulers.compose, and hands only the returned code back to BindPhoneView. The two
 * calls are independent and share only the view held by BasePresenter, which must be an RxFragment
 * at runtime or the cast throws ClassCastException.
 */
package com.calvono.qihuo.business.login.v5.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v5.view.BindPhoneView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class BindPhonePresenter  extends BasePresenter<BindPhoneView> {


    public void sendSms(String phone) {
        RetrofitFactory.getService(LoginApi.class).sendSMS(phone).compose(RxSchedulers.compose((RxFragment)view) ).subscribe(new BaseObserver<Void>() {
            @Override
            public void onHandleResponse(int code, Void sendVerify) {
                view.smsResult(code) ;
            }
        });
    }

    public void checkPhoneHasRegister( String phone ){
        RetrofitFactory.getService(LoginApi.class).getMobiles( phone ).compose(RxSchedulers.compose((RxFragment) view)).subscribe(new BaseObserver<Void>() {
            @Override
            public void onHandleResponse(int code, Void checkPhone) {
                view.ifHasRegister( code );
            }
        });
    }
}
