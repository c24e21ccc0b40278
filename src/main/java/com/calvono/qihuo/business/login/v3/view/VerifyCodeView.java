/*
 * Callbacks for SMS login, code resend and social login. snsResult gets the code, body and error
 * body separately.
 */
package com.calvono.qihuo.business.login.v3.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

import okhttp3.ResponseBody;

public interface VerifyCodeView extends BaseView {
    void loginResult(int statusCode, Login login);

    void sendResult(int statusCode);

    void snsResult(int code, Login login, ResponseBody errorBody);
}
