/*
 * Handles the invite-code screen: fetching invitation info for a third-party account, checking
 * whether an invite code for a phone is still valid, logging in or registering with phone and
 * invite code, and sending an SMS code. Three of the four calls subscribe to the raw Retrofit
 * Response, so the view receives the HTTP status and, for the login, the error body.
 * sendVerifyCode goes through BaseObserver and passes only a code. All four cast view to
 * RxFragment for RxSchedulers.compose.
 */
package com.calvono.qihuo.business.login.v5.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v5.view.InviteCodeView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;
import com.calvono.qihuo.model.bean.invitationInfo;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class InvitCodePresenter extends BasePresenter<InviteCodeView> {


    /**
     * 第三方登录认证接口 -- 验证码,第三方注册或登录   且邀请码验证通过
     * @param snsType 第三方类型
     * @param snsId     第三方Id
     */
    public void v4GetInviationCode(String  snsType, String snsId){
        RetrofitFactory.getService(LoginApi.class).postInvitationCode(snsType, snsId).compose(RxSchedulers.compose((RxFragment) view)) .subscribe(new Consumer<Response<invitationInfo>>() {
            @Override
            public void accept(Response<invitationInfo> response) throws Exception {
                // response.body() is null when the status is not 2xx, so invitationCodeResult can
                // receive a null invitationInfo.
                view.invitationCodeResult(response.code(),response.body());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On a network failure or other exception the trace is only printed and no view
                // callback runs, so the screen hears nothing back.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 邀请码登录注册接口校验 -- 判断邀请码是否过期了
     * @param inviteCode   邀请码
     * @param phone     手机号
     */
    public void checkInviteCode(String inviteCode , String phone ) {
        RetrofitFactory.getService(LoginApi.class).checkInvitationCode(inviteCode, phone).compose(RxSchedulers.compose((RxFragment) view)).subscribe(new Consumer<Response<Void>>() {
            @Override
            public void accept(Response<Void> response) throws Exception {
                // The view decides expiry from the status code alone, because the Void body has
                // nothing to read.
                view.checkInviteExpired(response.code());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }


    /**
     * 输入邀请码登录 -- 验证码 , 登录注册 且验证码和邀请码已发送
     * @param phone 手机号
     * @param inviteCode    验证码
     */

    public void v4SmsRegiter(String phone, String inviteCode ){
        RetrofitFactory.getService(LoginApi.class).v4SmsLoginForInViation(phone, inviteCode).compose(RxSchedulers.compose((RxFragment) view)).subscribe(new Consumer<Response<Login>>() {
            @Override
            public void accept(Response<Login> response) throws Exception {
                // Both bodies are passed on: body() holds the Login only on a 2xx status, and
                // errorBody() is set only otherwise.
                view.verifyInviteResult( response.code(), response.body(), response.errorBody());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    public void sendVerifyCode(String phone){
        RetrofitFactory.getService(LoginApi.class).sendSMS(phone).compose(RxSchedulers.compose((RxFragment) view)).subscribe(new BaseObserver<Void>() {
            @Override
            public void onHandleResponse(int code, Void aVoid) {
                view.smsResult(code);
            }
        });
    }

}
