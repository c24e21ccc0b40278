/*
 * Performs account-and-password login through LoginApi.v2Login and passes the code plus the parsed
 * Login to PwdLoginView.loginResult. The view must be an RxFragment, since it is cast for
 * RxSchedulers.compose.
 */
package com.calvono.qihuo.business.login.v5.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v5.view.PwdLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

public class PwdLoginPresenter extends BasePresenter<PwdLoginView> {

    /**
     * 密码登录
     * @param account 手机号
     * @param pwd 密码
     */
    public void pwdLogin( String account , String pwd) {
        RetrofitFactory.getService(LoginApi.class).v2Login(account , pwd).compose(RxSchedulers.compose((RxFragment)view)).subscribe(new BaseObserver<Login>() {
            @Override
            public void onHandleResponse(int code, Login pwdLoginResult) {
                // The code and result are forwarded unchanged, which leaves deciding success from
                // the code to the view.
                view.loginResult( code,pwdLoginResult );
            }
        });
    }
}
