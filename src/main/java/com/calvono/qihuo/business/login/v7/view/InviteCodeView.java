/*
 * Callbacks for InvitCodePresenter's results. In the two methods taking a Login and a
 * ResponseBody, Login is null on non-2xx replies and the error body is null on success.
 */
package com.calvono.qihuo.business.login.v7.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.bean.invitationInfo;

import okhttp3.ResponseBody;

public interface InviteCodeView extends BaseView {
    void smsResult(int code);

    void snsResult(int code, Login body, ResponseBody errorBody);

    void checkInviteExpired(int code);

    void verifyInviteResult(int code, Login body, ResponseBody errorBody);

    void invitationCodeResult(int code, invitationInfo body);
}
