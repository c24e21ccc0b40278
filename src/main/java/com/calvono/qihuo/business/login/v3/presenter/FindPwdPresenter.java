/*
 * Handles password reset. sendSms requests a verification code, and findPwd submits the phone, the
 * new password and that code. Each request reports only its HTTP status to FindPwdView, each
 * through its own callback, so the view can tell the two steps apart.
 */
package com.calvono.qihuo.business.login.v3.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v3.view.FindPwdView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class FindPwdPresenter extends BasePresenter<FindPwdView> {
    //发送验证码
    public void sendSms(String phone) {
        RetrofitFactory.getService(LoginApi.class)
                       .sendSMS(phone)
                       .compose(RxSchedulers.<Void, RxFragment>compose(view))
                       .subscribe(new BaseObserver<Void>() {
                           @Override
                           public void onHandleResponse(int statusCode, Void result) {
                               view.sendSmsResult(statusCode);
                           }
                       });
    }

    //忘记密码
    public void findPwd(String phone, String pwd, String verifyCode) {
        // The method takes (phone, pwd, verifyCode), but the API receives (phone, verifyCode,
        // pwd). Keep this reordering in step with both signatures when changing either one.
        RetrofitFactory.getService(LoginApi.class)
                       .findPassword(phone, verifyCode, pwd)
                       .compose(RxSchedulers.<Void, RxFragment>compose(view))
                       .subscribe(new BaseObserver<Void>() {
                           @Override
                           public void onHandleResponse(int statusCode, Void result) {
                               // The Void body is ignored, so only the status code reaches the
                               // view.
                               view.findPwdResult(statusCode);
                           }
                       });
    }
}
