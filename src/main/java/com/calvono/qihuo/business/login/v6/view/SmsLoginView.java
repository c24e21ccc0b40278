/*
 * Callbacks carrying SmsLoginPresenter's SMS-send and registration-check result codes.
 */
package com.calvono.qihuo.business.login.v6.view;

import com.calvono.qihuo.base.BaseView;

public interface SmsLoginView extends BaseView {
    void smsResult(int code);

    void ifHasRegister(int code);
}
