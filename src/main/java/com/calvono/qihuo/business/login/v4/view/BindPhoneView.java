/*
 * Callbacks through which BindPhonePresenter reports each request's status code.
 */
package com.calvono.qihuo.business.login.v4.view;

public interface BindPhoneView {
    void smsResult(int code);
    void ifHasRegister(int code);
    void ifInviation(int code);
}
