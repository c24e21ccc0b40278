/*
 * Handles the invitation-code steps of sign-up: validating a code against a device id, registering
 * by SMS code, and requesting an invitation code for a login token. All three subscribe to the raw
 * Retrofit Response rather than BaseObserver, so InviteCodeView gets the HTTP status directly. The
 * registration callback also gets both the body and the error body.
 */
package com.calvono.qihuo.business.login.v4.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v4.view.InviteCodeView;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;
import com.calvono.qihuo.model.bean.invitationInfo;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class InvitCodePresenter extends BasePresenter<InviteCodeView>{
    public void checkInviteCode(String inviteCode, String deviceId) {
        RetrofitFactory.getService(LoginApi.class)
                .checkInvitationCode(inviteCode, deviceId)
                .compose(RxSchedulers.<Void>compose((RxFragment) view))
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> response) throws Exception {
                        // The Void body has nothing to pass on, so the status code is the whole
                        // result.
                        view.checkInviteExpired(response.code());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failure: no status code to pass on.
                    }
                });
    }

    public void v4SmsRegiter(String mobile, String verificationCode) {
        RetrofitFactory.getService(LoginApi.class)
                .v4SmsLoginForInViation(mobile, verificationCode)
                .compose(RxSchedulers.<Login>compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(Response<Login> response) throws Exception {
                        // For a non-success status Retrofit leaves body() null and fills
                        // errorBody(), so verifyInviteResult receives either a Login or an error
                        // body to read.
                        view.verifyInviteResult(response.code(), response.body(), response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failure: no response to pass on.
                    }
                });
    }

    /**
     * The login token and device id are passed unchanged to postInvitationCode.
     */
    public void v4GetInviationCode(String loginToken,String deviceId) {
        RetrofitFactory.getService(LoginApi.class)
                .postInvitationCode(loginToken, deviceId)
                .compose(RxSchedulers.<invitationInfo>compose((RxFragment) view))
                .subscribe(new Consumer<Response<invitationInfo>>() {
                    @Override
                    public void accept(Response<invitationInfo> response) throws Exception {
                        // body() is null when the status is not successful, so
                        // invitationCodeResult gets a null invitationInfo in that case.
                        view.invitationCodeResult(response.code(), response.body());
                    }
                });

    }
}
