/*
 * Receives the response codes for the SMS send and the password reset.
 */
package com.calvono.qihuo.business.login.v7.view;

import com.calvono.qihuo.base.BaseView;

public interface FindPwdView extends BaseView {
    void sendSmsResult(int code);

    void findPwdResult(int code);
}
