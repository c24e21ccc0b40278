/*
 * Callbacks for the status of the SMS send and of the phone-registration check.
 */
package com.calvono.qihuo.business.login.v3.view;

import com.calvono.qihuo.base.BaseView;

public interface SmsLoginView extends BaseView {
    void smsResult(int statusCode);

    void ifHasRegister(int statusCode);
}
