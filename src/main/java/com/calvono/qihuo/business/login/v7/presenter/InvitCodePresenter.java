/*
 * Handles the invite-code step of sign-up: sending an SMS code, SMS and social registration with
 * an invite code, checking whether a code is still valid, and fetching the coupon info tied to a
 * code. The SMS send uses BaseObserver and passes only the code. The other four subscribe to the
 * raw Retrofit Response and forward its HTTP code and body, plus the error body for the
 * registrations. On a transport error those four only print the stack trace, so the view gets no
 * callback and must not wait on one.
 */
package com.calvono.qihuo.business.login.v7.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v7.view.InviteCodeView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;
import com.calvono.qihuo.model.bean.invitationInfo;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class InvitCodePresenter extends BasePresenter<InviteCodeView> {

    public void sendVerifyCode(String mobile) {
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(mobile)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void body) {
                        view.smsResult(code);
                    }
                });
    }
    public void v4SmsRegiter(String phone, String inviteCode) {
        // Unlike a BaseObserver call, a non-2xx reply still reaches verifyInviteResult. In that
        // case body() is null and errorBody() holds the server's reply, an OkHttp stream that can
        // be read only once.
        RetrofitFactory.getService(LoginApi.class).v4SmsLoginForInViation(phone, inviteCode)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(Response<Login> response) throws Exception {
                        view.verifyInviteResult(response.code(), response.body(), response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network failure ends here with no view callback, so any progress state
                        // the view set stays as it is.
                        throwable.printStackTrace();
                    }
                });
    }

    public void snsRegister(String type, String openId, String unionID, String token) {
        // The argument order is type, openId, unionID, token, matching v4SnsRegister. The result
        // goes to snsResult with the same null-body rule as verifyInviteResult.
        RetrofitFactory.getService(LoginApi.class)
                .v4SnsRegister(type, openId, unionID, token)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(Response<Login> response) throws Exception {
                        view.snsResult(response.code(), response.body(), response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public void checkInviteCode(String mobile, String inviteCode) {
        // Only the status code is forwarded; checkInviteExpired decides from it whether the code
        // is usable.
        RetrofitFactory.getService(LoginApi.class).checkInvitationCode(mobile, inviteCode)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> response) throws Exception {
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
     * 填写邀请码获取优惠券信息
     *
     * @param mobile
     * @param inviteCode
     */
    public void v4GetInviationCode(String mobile, String inviteCode) {
        // Here a failure prints and stops, unlike SmsLoginPresenter's copy of this method, which
        // reports code 0 with a null body.
        RetrofitFactory.getService(LoginApi.class).postInvitationCode(mobile, inviteCode)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new Consumer<Response<invitationInfo>>() {
                    @Override
                    public void accept(Response<invitationInfo> response) throws Exception {
                        view.invitationCodeResult(response.code(), response.body());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

}
