/*
 * Drives registration by invitation code. It posts a phone and token to get an invitationInfo,
 * checks a code with a token, logs in with phone and SMS code through v4SmsLoginForInViation, and
 * sends that SMS. The first three subscribe with plain Consumers on a Retrofit Response, so
 * InviteCodeView gets the HTTP status and decides success itself. sendVerifyCode uses BaseObserver
 * and forwards only its code. Every call goes through RxSchedulers.compose with the view cast to
 * RxFragment, and no state is shared between methods.
 */
package com.calvono.qihuo.business.login.v6.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v6.view.InviteCodeView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;
import com.calvono.qihuo.model.bean.invitationInfo;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class InvitCodePresenter extends BasePresenter<InviteCodeView> {


    public void v4GetInviationCode(String phone, String token) {
        RetrofitFactory.getService(LoginApi.class).postInvitationCode(phone, token)
                .compose(RxSchedulers.<Response<invitationInfo>>compose((RxFragment) view))
                .subscribe(new Consumer<Response<invitationInfo>>() {
                    @Override
                    public void accept(Response<invitationInfo> response) throws Exception {
                        // On a non-2xx status Retrofit leaves body() null, so invitationCodeResult
                        // can receive null data, and the error body is not passed on.
                        view.invitationCodeResult(response.code(), response.body());
                    }
                }, new Consumer<Throwable>() {
                    // Supplying this consumer keeps a failed request from reaching RxJava's global
                    // error handler; the view is not told of it.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    public void checkInviteCode(String code, String token) {
        RetrofitFactory.getService(LoginApi.class).checkInvitationCode(code, token)
                .compose(RxSchedulers.<Response<Void>>compose((RxFragment) view))
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> response) throws Exception {
                        // Only the status code decides the outcome here, since the Void body is
                        // empty.
                        view.checkInviteExpired(response.code());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void v4SmsRegiter(String phone, String code) {
        RetrofitFactory.getService(LoginApi.class).v4SmsLoginForInViation(phone, code)
                .compose(RxSchedulers.<Response<Login>>compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(Response<Login> response) throws Exception {
                        // Unlike the invitation lookup, the error body is passed on so the view
                        // can read the failure payload.
                        view.verifyInviteResult(response.code(), response.body(), response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    public void sendVerifyCode(String account) {
        RetrofitFactory.getService(LoginApi.class).sendSMS(account)
                .compose(RxSchedulers.<Void>compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        view.smsResult(code);
                    }
                });
    }

}
