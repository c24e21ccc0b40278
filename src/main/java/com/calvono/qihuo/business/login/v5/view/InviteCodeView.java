/*
 * Callbacks InvitCodePresenter uses to report the invitation lookup, the invite-code check, the
 * invite login and the SMS send.
 */
package com.calvono.qihuo.business.login.v5.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.bean.invitationInfo;

import okhttp3.ResponseBody;

public interface InviteCodeView extends BaseView {

    void invitationCodeResult(int code, invitationInfo invitationInfo);

    void checkInviteExpired(int code);

    /**
     * errorBody is non-null only when the status is not 2xx.
     */
    void verifyInviteResult(int code, Login loginResult, ResponseBody errorBody);

    void smsResult(int code);

}
