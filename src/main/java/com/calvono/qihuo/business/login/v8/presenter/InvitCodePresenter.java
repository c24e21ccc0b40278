/*
 * Handles sign-up through an invitation. It sends SMS codes, checks an invitation code against a
 * mobile number, registers by SMS code or by social account, and fetches invitation details,
 * reporting each result to InviteCodeView. Apart from the SMS send, every request subscribes with
 * a plain Consumer and the shared logError handler. An HTTP failure therefore still reaches the
 * view with its status code, but a thrown error only prints a stack trace.
 */
package com.calvono.qihuo.business.login.v8.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v8.view.InviteCodeView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;
import com.calvono.qihuo.model.bean.invitationInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class InvitCodePresenter extends BasePresenter<InviteCodeView> {

    /**
     * This is the shared error callback for the four Consumer-based requests. Because it only
     * prints, a screen waiting on one of those results gets no reply when the request throws.
     */
    private final Consumer<Throwable> logError = new Consumer<Throwable>() {
        @Override
        public void accept(@NonNull Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };


    /**
     * 发送验证码
     */
    public void sendVerifyCode(String phone){
        // This is the only request here subscribed through BaseObserver, and because of the Void
        // body the view gets just the result code.
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(phone)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void response) {
                        view.smsResult(code);
                    }
                });
    }

    /**
     * 验证邀请链接是否过期
     * @param mobile
     * @param invitationCode
     */
    public void checkInviteCode(String mobile,String invitationCode){
        // The Void response has no body, so whether the invitation is still valid is judged only
        // from the HTTP status.
        RetrofitFactory.getService(LoginApi.class).checkInvitationCode(mobile,invitationCode)
                .compose(RxSchedulers.compose((RxFragment)view))
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(@NonNull Response<Void> voidResponse) throws Exception {
                        // A failed request or a network error never reaches checkInviteExpired,
                        // because the error callback only logs it.
                        view.checkInviteExpired(voidResponse.code());
                    }
                }, logError);

    }






    /**
     * 验证码注册 -> 经过邀请链接注册
     * @param phone
     * @param verifyCode
     */
    public void v4SmsRegiter(String phone, String verifyCode){
        // No device token is sent, unlike the logins in CodeVerifyPresenter. On a thrown error the
        // view gets no call, since logError only prints.
        RetrofitFactory.getService(LoginApi.class).v4SmsLoginForInViation(phone,verifyCode)
                .compose(RxSchedulers.compose((RxFragment)view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(@NonNull Response<Login> loginResponse) throws Exception {
                        // The view gets the status plus either the parsed Login on a 2xx status or
                        // the raw error body otherwise; the other argument is null.
                        view.verifyInviteResult(loginResponse.code(),loginResponse.body(),loginResponse.errorBody());
                    }
                }, logError);
    }


    /**
     * 微信登陆-> QQ 微信经过邀请链接注册
     * @param openId
     * @param snsWho
     * @param phone
     * @param verifyCode
     */
    public void snsRegister(String openId, String snsWho, String phone, String verifyCode){
        // This splits the response the same way as v4SmsRegiter, but routes it to snsResult and
        // adds openId and snsWho ahead of the phone and code.
        RetrofitFactory.getService(LoginApi.class).v4SnsRegister(openId,snsWho,phone,verifyCode)
                .compose(RxSchedulers.compose((RxFragment)view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(@NonNull Response<Login> loginResponse) throws Exception {
                        view.snsResult(loginResponse.code(),loginResponse.body(),loginResponse.errorBody());
                    }
                }, logError);
    }






    /**
     * 获取邀请码
     */
    public void v4GetInviationCode(String mobile,String invitationCode){
        RetrofitFactory.getService(LoginApi.class).postInvitationCode(mobile,invitationCode)
                .compose(RxSchedulers.compose((RxFragment)view))
                .subscribe(new Consumer<Response<invitationInfo>>() {
                    @Override
                    public void accept(@NonNull Response<invitationInfo> invitationInfoResponse) throws Exception {

                        // Unlike the registration calls, the error body is not forwarded, so on a
                        // non-2xx status the view gets the code and a null invitationInfo.
                        view.invitationCodeResult(invitationInfoResponse.code(),invitationInfoResponse.body());
                    }
                }, logError);

    }




}
