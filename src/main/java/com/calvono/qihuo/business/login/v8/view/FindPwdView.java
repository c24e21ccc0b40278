/*
 * Receives the result codes of FindPwdPresenter's SMS send and password-reset requests.
 */
package com.calvono.qihuo.business.login.v8.view;

import com.calvono.qihuo.base.BaseView;

public interface FindPwdView extends BaseView{

    void sendSmsResult(int result);


    void findPwdResult(int result);
}
