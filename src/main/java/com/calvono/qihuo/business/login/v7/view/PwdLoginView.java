/*
 * Receives the code and parsed Login from a password login.
 */
package com.calvono.qihuo.business.login.v7.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

public interface PwdLoginView extends BaseView {
    void loginResult(int code, Login body);
}
