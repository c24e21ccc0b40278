/*
 * Callbacks receiving the status codes of SmsLoginPresenter's SMS, registration-check and
 * invitation-check requests.
 */
package com.calvono.qihuo.business.login.v4.view;

import com.calvono.qihuo.base.BaseView;

public interface SmsLoginView extends BaseView{
    void smsResult(int code);
    void ifHasRegister(int code);
    void ifInviation(int code);
}
