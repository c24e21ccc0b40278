/*
 * Callbacks for CodeVerifyPresenter, whose login results carry the HTTP status, a possibly null
 * Login and the raw error body.
 */
package com.calvono.qihuo.business.login.v6.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

import okhttp3.ResponseBody;

public interface VerifyCodeView extends BaseView {

    void snsResult(int code, Login data, ResponseBody responseBody);

    void sendResult(int code);

    void loginResult(int code, Login data, ResponseBody errorBody);

    void loginResult(int code, Login data);
}
