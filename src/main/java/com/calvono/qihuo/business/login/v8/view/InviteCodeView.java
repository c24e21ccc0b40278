/*
 * Callbacks for InvitCodePresenter. Methods that take Login and ResponseBody get the parsed body
 * on a 2xx status and the error body otherwise. When a Consumer-based request throws, its method
 * is not called.
 */
package com.calvono.qihuo.business.login.v8.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.bean.invitationInfo;

import okhttp3.ResponseBody;

public interface InviteCodeView extends BaseView {


    void smsResult(int result);

    void verifyInviteResult(int result, Login loginInfo, ResponseBody res);

    void checkInviteExpired(int result);

    void invitationCodeResult(int result, invitationInfo invitationCodeInfo);

    void snsResult(int result, Login loginInfo, ResponseBody res);
}
