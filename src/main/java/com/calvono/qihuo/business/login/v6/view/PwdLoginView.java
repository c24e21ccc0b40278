/*
 * Single callback delivering PwdLoginPresenter's result code and Login data.
 */
package com.calvono.qihuo.business.login.v6.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

public interface PwdLoginView extends BaseView {
    void loginResult(int code, Login data);
}
