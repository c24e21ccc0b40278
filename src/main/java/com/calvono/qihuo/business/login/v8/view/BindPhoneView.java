/*
 * Callbacks that BindPhonePresenter uses to hand back integer result codes.
 */
package com.calvono.qihuo.business.login.v8.view;

public interface BindPhoneView {

    void smsResult(int result);

    void ifHasRegister(int result);
}
