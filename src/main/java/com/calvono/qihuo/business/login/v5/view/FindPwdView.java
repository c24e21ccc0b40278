/*
 * Receives the codes from FindPwdPresenter's send-code and password-reset requests.
 */
package com.calvono.qihuo.business.login.v5.view;

import com.calvono.qihuo.base.BaseView;

public interface FindPwdView extends BaseView {

    /**
     * 忘记密码发送验证码接口校验
     * @param code  返回code
     */
    void sendSmsResult(int code);

    void findPwdResult(int code);

}
