/*
 * Runs password recovery in two steps: sendSms requests a code, then findPwd submits that code
 * with the new password. Each step reports only the response code to FindPwdView, and both cast
 * the view to RxFragment for RxSchedulers.
 */
package com.calvono.qihuo.business.login.v7.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v7.view.FindPwdView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class FindPwdPresenter extends BasePresenter<FindPwdView> {

    public void sendSms(String phone) {
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(phone)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void body) {
                        view.sendSmsResult(code);
                    }
                });
    }

    public void findPwd(String mobile, String newPwd, String verifyCode) {
        // The API takes the verify code before the new password, so the arguments are swapped
        // relative to this method's signature. Passing them in method order would send the
        // password as the code.
        RetrofitFactory.getService(LoginApi.class)
                .findPassword(mobile, verifyCode, newPwd)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void body) {
                        view.findPwdResult(code);
                    }
                });
    }
}
