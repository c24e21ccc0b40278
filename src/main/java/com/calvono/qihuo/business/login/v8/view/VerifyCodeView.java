/*
 * Callbacks for CodeVerifyPresenter. The three-argument loginResult and snsResult receive
 * NETWORK_ERROR with both Login and ResponseBody null when the request throws.
 */
package com.calvono.qihuo.business.login.v8.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

import okhttp3.ResponseBody;

public interface VerifyCodeView extends BaseView {

     void loginResult(int result, Login loginInfo);


     void loginResult(int result, Login loginInfo, ResponseBody res);


     void snsResult(int result, Login loginInfo, ResponseBody res);

     void sendResult(int result);
}
