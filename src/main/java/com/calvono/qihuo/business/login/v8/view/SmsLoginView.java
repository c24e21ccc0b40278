/*
 * Callbacks for SmsLoginPresenter. invitationCodeResult may receive BaseObserver.NETWORK_ERROR
 * with a null invitationInfo when the request throws.
 */
package com.calvono.qihuo.business.login.v8.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.model.bean.invitationInfo;

public interface SmsLoginView extends BaseView {

    void smsResult(int result);


    void invitationCodeResult(int result,invitationInfo invitationInfoCode);


    void ifHasRegister(int result);
}
