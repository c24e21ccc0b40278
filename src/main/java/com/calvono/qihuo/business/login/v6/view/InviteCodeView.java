/*
 * Callbacks for InvitCodePresenter; data and errorBody come straight from a Retrofit Response, and
 * data may be null on a failed status.
 */
package com.calvono.qihuo.business.login.v6.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.bean.invitationInfo;

import okhttp3.ResponseBody;

public interface InviteCodeView extends BaseView {

    void invitationCodeResult(int code, invitationInfo data);

    void checkInviteExpired(int code);
    
    void verifyInviteResult(int code, Login data, ResponseBody errorBody);

    void smsResult(int code);
}
