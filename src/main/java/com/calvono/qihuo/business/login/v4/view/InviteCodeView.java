/*
 * Callbacks for InvitCodePresenter: the code-check status, the registration result with its Login
 * body and error body, and the invitation-code result with its info body.
 */
package com.calvono.qihuo.business.login.v4.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.bean.invitationInfo;

import okhttp3.ResponseBody;

public interface InviteCodeView extends BaseView{
    void checkInviteExpired(int code);

    void verifyInviteResult(int code, Login login, ResponseBody responseBody);

    void invitationCodeResult(int code,invitationInfo invitationInfo);

}
