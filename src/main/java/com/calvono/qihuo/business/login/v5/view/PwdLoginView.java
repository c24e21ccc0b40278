package com.calvono.qihuo.business.login.v5.view;

import com.calvono.qihuo.base.BaseView;
import com.calvono.qihuo.dto.security.Login;

public interface PwdLoginView extends BaseView {

    /**
     * 密码登录
     * @param code      返回code
     * @param loginResult   登录实体
     */
    void loginResult(int code , Login loginResult );



}
