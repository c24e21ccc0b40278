/*
 * Performs password login: pwdLogin sends account and password through v2Login and runs the call
 * via RxSchedulers.compose with the view cast to RxFragment. It then passes the code and Login
 * handed to onHandleResponse on to PwdLoginView. No raw error body reaches the view, unlike the
 * Response-based logins.
 */
package com.calvono.qihuo.business.login.v6.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v6.view.PwdLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

public class PwdLoginPresenter extends BasePresenter<PwdLoginView> {


    public void pwdLogin(String account, String password) {
        RetrofitFactory.getService(LoginApi.class).v2Login(account, password)
                .compose(RxSchedulers.<Login>compose((RxFragment) view))
                .subscribe(new BaseObserver<Login>() {
                    @Override
                    public void onHandleResponse(int code, Login data) {
                        view.loginResult(code,data);
                    }
                });
    }
}
