/*
 * Backs a two-step password reset: sendSms requests a code for the phone, and findPwd submits the
 * phone, code and new password. Both calls return a Void body, so FindPwdView receives nothing but
 * an integer result code for each step.
 */
package com.calvono.qihuo.business.login.v8.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v8.view.FindPwdView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class FindPwdPresenter extends BasePresenter<FindPwdView> {


    /**
     * The view must be an RxFragment at runtime because of the cast in the compose step.
     */
    public void sendSms(String phone){
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(phone)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void response) {
                        view.sendSmsResult(code);
                    }
                });
    }



    /**
     * FindPwdFrag passes the code as password and the new password as verify; findPassword takes
     * the new password before the code. Reordering either list breaks the request silently.
     */
    public void findPwd(String mobile,String password,String verify){
        RetrofitFactory.getService(LoginApi.class)
                .findPassword(mobile,verify,password)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void response) {
                        // The Void body leaves code as the only way to tell whether the reset
                        // succeeded.
                        view.findPwdResult(code);
                    }
                });
    }
}
