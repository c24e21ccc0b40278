/*
 * Performs password login: pwdLogin sends the mobile number and password through LoginApi.v2Login
 * and hands the result code and Login from BaseObserver to PwdLoginView.loginResult. The view must
 * be an RxFragment for the scheduler cast to succeed.
 */
package com.calvono.qihuo.business.login.v8.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v8.view.PwdLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

public class PwdLoginPresenter extends BasePresenter<PwdLoginView> {

    /**
     * 密码登录
     * @param mobile
     * @param password
     */
    public void pwdLogin(final String mobile, final String password){

        RetrofitFactory.getService(LoginApi.class).v2Login(mobile,password)
                .compose(RxSchedulers.compose((RxFragment)view))
                .subscribe(new BaseObserver<Login>() {
                    @Override
                    public void onHandleResponse(int code, Login response) {
                          // Unlike the login calls in CodeVerifyPresenter, no error body is
                          // forwarded, so the view sees only the code and the Login.
                          view.loginResult(code,response);
                    }
                });


    }
}
