/*
 * Callbacks receiving the int code of FindPwdPresenter's SMS and password-reset requests.
 */
package com.calvono.qihuo.business.login.v6.view;

import com.calvono.qihuo.base.BaseView;

public interface FindPwdView extends BaseView{

    void sendSmsResult(int code);

    void findPwdResult(int code);
}
