/*
 * Callback that receives the password-login status code and the parsed Login result.
 */
package com.calvono.qihuo.business.login.v3.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

public interface PwdLoginView extends BaseView {
    void loginResult(int statusCode, Login login);
}
