/*
 * Callbacks through which BindPhonePresenter returns codes to the binding screen.
 */
package com.calvono.qihuo.business.login.v5.view;

/*
 * 第三方登录注册账户合并
 * */
public interface BindPhoneView {
    void ifHasRegister(int code);

    void smsResult(int code);
}
