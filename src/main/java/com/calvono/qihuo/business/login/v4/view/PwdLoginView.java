/*
 * A single callback that receives the status code and Login body from PwdLoginPresenter's password
 * login.
 */
package com.calvono.qihuo.business.login.v4.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

public interface PwdLoginView extends BaseView{

    void loginResult(int code, Login login);
}
