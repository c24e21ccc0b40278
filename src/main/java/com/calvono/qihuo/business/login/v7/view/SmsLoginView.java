/*
 * Callbacks for SmsLoginPresenter. invitationCodeResult may get code 0 and a null body after a
 * network failure.
 */
package com.calvono.qihuo.business.login.v7.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.model.bean.invitationInfo;

public interface SmsLoginView extends BaseView {
    void smsResult(int code);

    void ifHasRegister(int code);

    void invitationCodeResult(int code, invitationInfo body);
}
