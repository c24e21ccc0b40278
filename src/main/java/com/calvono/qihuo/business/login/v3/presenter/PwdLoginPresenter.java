/*
 * Sends phone-and-password login through LoginApi.v2Login and passes the status code and the
 * parsed Login to PwdLoginView.loginResult.
 */
package com.calvono.qihuo.business.login.v3.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v3.view.PwdLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

public class PwdLoginPresenter extends BasePresenter<PwdLoginView> {
    //密码登录
    public void pwdLogin(String phone, String pwd) {
        RetrofitFactory.getService(LoginApi.class)
                       .v2Login(phone, pwd)
                       .compose(RxSchedulers.<Login, RxFragment>compose(view))
                       .subscribe(new BaseObserver<Login>() {
                           @Override
                           public void onHandleResponse(int statusCode, Login login) {
                               // The view gets both values and has to check statusCode before
                               // trusting login.
                               view.loginResult(statusCode, login);
                           }
                       });
    }
}
