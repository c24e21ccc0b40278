/*
 * Callbacks receiving the status codes of FindPwdPresenter's SMS and password-recovery requests.
 */
package com.calvono.qihuo.business.login.v4.view;

import com.calvono.qihuo.base.BaseView;

public interface FindPwdView extends BaseView{
    void sendSmsResult(int code);
    void findPwdResult(int code);
}
