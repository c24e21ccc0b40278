/*
 * Receives the codes from SmsLoginPresenter's send-code and registration-check requests.
 */
package com.calvono.qihuo.business.login.v5.view;

import com.calvono.qihuo.base.BaseView;

public interface SmsLoginView extends BaseView {


    void smsResult(int code);

    void ifHasRegister(int code);
}
