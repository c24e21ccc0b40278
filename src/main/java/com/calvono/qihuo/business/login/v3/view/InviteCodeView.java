/*
 * Callback that receives the invite result: the echoed flow flag, the HTTP status and the error
 * body.
 */
package com.calvono.qihuo.business.login.v3.view;

import com.calvono.qihuo.base.BaseView;

import okhttp3.ResponseBody;

public interface InviteCodeView extends BaseView {
    void inviteResult(boolean isPhone, int statusCode, ResponseBody error);
}
