/*
 * Handles password recovery: one method requests an SMS code for a mobile number, and the other
 * submits the number, code and new password. Each passes only the returned status code to
 * FindPwdView.
 */
package com.calvono.qihuo.business.login.v4.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v4.view.FindPwdView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class FindPwdPresenter extends BasePresenter<FindPwdView> {
    public void sendSms(String mobile){
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(mobile)
                .compose(RxSchedulers.<Void>compose((RxFragment)view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void aVoid) {
                        view.sendSmsResult(code);
                    }
                });

    }

    public void findPwd(String mobile, String verificationCode, String password){
        RetrofitFactory.getService(LoginApi.class)
                .findPassword(mobile, password, verificationCode)
                .compose(RxSchedulers.<Void>compose((RxFragment)view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void aVoid) {
                        view.findPwdResult(code);
                    }
                });
    }
}
