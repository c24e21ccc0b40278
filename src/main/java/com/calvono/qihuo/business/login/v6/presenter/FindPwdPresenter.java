/*
 * Runs the password-recovery requests: sendSms asks for an SMS code and findPwd submits the new
 * password. Each one goes through a LoginApi service from RetrofitFactory, then
 * RxSchedulers.compose with the view cast to RxFragment, then a BaseObserver whose int code goes
 * to one FindPwdView callback. The two calls share no state, and any ordering between them is left
 * to the caller.
 */
package com.calvono.qihuo.business.login.v6.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v6.view.FindPwdView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class FindPwdPresenter extends BasePresenter<FindPwdView> {

    public void sendSms(String phone) {
        RetrofitFactory.getService(LoginApi.class).sendSMS(phone)
                .compose(RxSchedulers.<Void>compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        view.sendSmsResult(code);
                    }
                });
    }

    /**
     * The presenter does not compare the two passwords; both are handed to findPassword.
     */
    public void findPwd(String account, String password, String confirmPassword) {
        RetrofitFactory.getService(LoginApi.class).findPassword(account, confirmPassword, password)
                .compose(RxSchedulers.<Void>compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        view.findPwdResult(code);
                    }
                });
    }
}
