/*
 * Callbacks for CodeVerifyPresenter's SMS login, its social login (which also gets the error
 * body), and its code resend.
 */
package com.calvono.qihuo.business.login.v4.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

import okhttp3.ResponseBody;

public interface VerifyCodeView extends BaseView{

    void loginResult(int code, Login login);

    void snsResult(int code, Login login, ResponseBody responseBody);

    void sendResult(int code);
}
