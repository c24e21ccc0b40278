/*
 * Runs the forgot-password flow: sendSms requests a code for the phone, then findPwd submits the
 * phone, the new password and that code to reset the password. Each call forwards only the
 * returned code to FindPwdView, and each casts view to RxFragment for RxSchedulers.compose.
 */
package com.calvono.qihuo.business.login.v5.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v5.view.FindPwdView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;

public class FindPwdPresenter extends BasePresenter<FindPwdView> {

    /**
     * 忘记密码接口校验 -- 获取验证码
     * @param phone  手机号
     */
    public void sendSms(String phone) {
        RetrofitFactory.getService(LoginApi.class).sendSMS(phone).compose(RxSchedulers.compose((RxFragment) view)).subscribe(new BaseObserver<Void>() {
            @Override
            public void onHandleResponse(int code, Void sendVerify) {
                view.sendSmsResult( code );
            }
        });
    }

    /**
     * 忘记密码接口校验 -- 找回密码 确认重置密码 修改密码
     * @param phone     手机号
     * @param password  新密码
     * @param validCode 验证码
     */
    public void findPwd(String phone , String password , String validCode) {
        // findPassword takes its arguments as phone, validCode, password, so the last two are
        // swapped relative to this method's parameters; keep this order in step if either
        // signature changes.
        RetrofitFactory.getService( LoginApi.class ).findPassword( phone ,validCode ,password ).compose( RxSchedulers.compose((RxFragment) view) ).subscribe( new BaseObserver<Void>() {
            @Override
            public void onHandleResponse(int code, Void findPassword) {
                view.findPwdResult( code );
            }
        });
    }

}
