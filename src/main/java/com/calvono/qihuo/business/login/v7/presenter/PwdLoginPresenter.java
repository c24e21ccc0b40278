/*
 * Logs in with phone and password through the v2Login endpoint. The response code and parsed Login
 * go to PwdLoginView via BaseObserver, with the view cast to RxFragment for RxSchedulers.
 */
package com.calvono.qihuo.business.login.v7.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v7.view.PwdLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

public class PwdLoginPresenter extends BasePresenter<PwdLoginView> {


    public void pwdLogin(String phone, String password) {
        // The password is sent exactly as given; no hashing or trimming happens here.
        RetrofitFactory.getService(LoginApi.class).v2Login(phone, password)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Login>() {
                    @Override
                    public void onHandleResponse(int code, Login login) {
                        view.loginResult(code, login);
                    }
                });
    }


}
