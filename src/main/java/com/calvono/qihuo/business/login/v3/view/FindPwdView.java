/*
 * Callbacks that receive the status codes for sending the code and for resetting the password.
 */
package com.calvono.qihuo.business.login.v3.view;

import com.calvono.qihuo.base.BaseView;

public interface FindPwdView extends BaseView {
    void sendSmsResult(int statusCode);

    void findPwdResult(int statusCode);
}
