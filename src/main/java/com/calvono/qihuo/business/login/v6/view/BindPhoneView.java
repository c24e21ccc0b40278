/*
 * Callbacks through which BindPhonePresenter reports each request's int code.
 */
package com.calvono.qihuo.business.login.v6.view;

public interface BindPhoneView
{
    void smsResult(int code);

    void ifHasRegister(int code);
}
