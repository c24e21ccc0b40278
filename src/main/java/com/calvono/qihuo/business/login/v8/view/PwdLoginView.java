/*
 * Receives PwdLoginPresenter's result: the code and the Login delivered by BaseObserver.
 */
package com.calvono.qihuo.business.login.v8.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

public interface PwdLoginView extends BaseView{

    void loginResult(int result, Login loginInfo);
}
