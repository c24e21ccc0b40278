/*
 * Results of CodeVerifyPresenter's resend, code login and third-party login requests, each keyed
 * by a code.
 */
package com.calvono.qihuo.business.login.v5.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

import okhttp3.ResponseBody;

public interface VerifyCodeView extends BaseView {

    void sendResult(int code);


    void loginResult(int code , Login loginResult);

    void snsResult(int code, Login loginResult, ResponseBody errorBody);
}
