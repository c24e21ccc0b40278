/*
 * Callback through which the bind-phone presenter reports the status of the SMS send.
 */
package com.calvono.qihuo.business.login.v3.view;

public interface BindPhoneView {
    void smsResult(int statusCode);
}
