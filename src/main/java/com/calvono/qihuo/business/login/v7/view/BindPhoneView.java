/*
 * Callbacks through which BindPhonePresenter returns SMS and registration-check response codes.
 */
package com.calvono.qihuo.business.login.v7.view;

public interface BindPhoneView {
    void smsResult(int code);

    void ifHasRegister(int code);
}
