/*
 * Supports SMS login: sendVerifyCode asks the server to text a code to the phone, and
 * checkPhoneHasRegister queries whether the number already has an account. Both are independent
 * requests that return only a code to SmsLoginView, and both cast view to RxFragment for
 * RxSchedulers.compose, so the view must be one.
 */
package com.calvono.qihuo.business.login.v5.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v5.view.SmsLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class SmsLoginPresenter extends BasePresenter<SmsLoginView> {

    /**
     * 发送验证码
     * @param phone 手机号
     */
    public void sendVerifyCode(String phone){
        RetrofitFactory.getService(LoginApi.class).sendSMS(phone).compose(RxSchedulers.compose((RxFragment) view)).subscribe(new BaseObserver<Void>() {
            @Override
            public void onHandleResponse(int code, Void aVoid) {
                view.smsResult(code);
            }
        });
    }



    public void checkPhoneHasRegister(String phone){
        // getMobiles has a Void body, so registration status is read from the code alone.
        RetrofitFactory.getService(LoginApi.class).getMobiles(phone).compose(RxSchedulers.compose((RxFragment) view)).subscribe(new BaseObserver<Void>() {
            @Override
            public void onHandleResponse(int code, Void aVoid) {
                view.ifHasRegister(code);
            }
        });
    }


}
