/*
 * Callbacks for CodeVerifyPresenter. Two loginResult overloads are declared, and that presenter
 * calls the one carrying the error body.
 */
package com.calvono.qihuo.business.login.v7.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

import okhttp3.ResponseBody;

public interface VerifyCodeView extends BaseView {
    void loginResult(int code, Login body);


    void sendResult(int code);

    void loginResult(int code, Login body, ResponseBody errorBody);

    void snsResult(int code, Login body, ResponseBody errorBody);
}
