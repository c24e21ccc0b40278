/*
 * Serves the SMS login entry screen. It sends a verification code, checks whether a phone is
 * already registered, and fetches invitation details, reporting each result to SmsLoginView. The
 * two Void requests use BaseObserver and forward only a code. The invitation request subscribes
 * with its own Consumers, so it forwards the HTTP status with the parsed body. When that request
 * throws, it sends BaseObserver.NETWORK_ERROR with a null body instead of leaving the view without
 * a reply.
 */
package com.calvono.qihuo.business.login.v8.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v8.view.SmsLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;
import com.calvono.qihuo.model.bean.invitationInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class SmsLoginPresenter extends BasePresenter<SmsLoginView> {

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String phone){
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(phone)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void response) {
                        // The body is Void, so the code is all the view learns from the send.
                        view.smsResult(code);
                    }
                });
    }

    /**
     * 获取邀请码
     */
    public void v4GetInviationCode(String mobile,String invitationCode){
        // This is the same request as InvitCodePresenter.v4GetInviationCode, but this copy calls
        // the view on both the success path and the error path.
        RetrofitFactory.getService(LoginApi.class).postInvitationCode(mobile,invitationCode)
                .compose(RxSchedulers.compose((RxFragment)view))
                .subscribe(new Consumer<Response<invitationInfo>>() {
                    @Override
                    public void accept(@NonNull Response<invitationInfo> invitationInfoResponse) throws Exception {

                        view.invitationCodeResult(invitationInfoResponse.code(),invitationInfoResponse.body());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // With a null invitationInfo, the view must check the code before reading
                        // the body.
                        view.invitationCodeResult(BaseObserver.NETWORK_ERROR,null);
                    }
                });

    }




    /**
     * Registration status is encoded only in the status code handed to ifHasRegister, because
     * getMobiles returns Void.
     */
    public void checkPhoneHasRegister(String phone){
        RetrofitFactory.getService(LoginApi.class)
                .getMobiles(phone)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void response) {
                        view.ifHasRegister(code);
                    }
                });
    }
}
