/*
 * Asks the server for a verification SMS for the bind-phone screen. The LoginApi.sendSMS call is
 * passed through RxSchedulers.compose with the attached view, and BaseObserver hands back only the
 * status code, which goes to BindPhoneView.smsResult.
 */
package com.calvono.qihuo.business.login.v3.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v3.view.BindPhoneView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {
    //发送验证码
    public void sendSms(String phone) {
        RetrofitFactory.getService(LoginApi.class)
                       .sendSMS(phone)
                       .compose(RxSchedulers.<Void, RxFragment>compose(view))
                       .subscribe(new BaseObserver<Void>() {
                           @Override
                           public void onHandleResponse(int statusCode, Void result) {
                               // The Void body is dropped, so the view decides success or failure
                               // from statusCode alone.
                               view.smsResult(statusCode);
                           }
                       });
    }

}
