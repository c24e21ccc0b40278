/*
 * Performs account-and-password login through the LoginApi v2Login call and passes the status code
 * and Login body to PwdLoginView.loginResult. The view is cast to RxFragment, so the implementing
 * screen must be one.
 */
package com.calvono.qihuo.business.login.v4.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v4.view.PwdLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

public class PwdLoginPresenter extends BasePresenter<PwdLoginView> {
    public void pwdLogin(String account, String password) {
        RetrofitFactory.getService(LoginApi.class)
                .v2Login(account, password)
                .compose(RxSchedulers.<Login>compose((RxFragment) view))
                .subscribe(new BaseObserver<Login>() {

                    @Override
                    public void onHandleResponse(final int code, final Login login) {
                        view.loginResult(code, login);
                    }
                });

    }
}
