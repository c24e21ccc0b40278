/*
 * Serves the SMS login screen: sending a code, checking whether the number is registered, and
 * fetching coupon info for an invite code. The first two report only a response code through
 * BaseObserver. The coupon lookup reads the raw Retrofit Response so the view also gets the parsed
 * invitationInfo.
 */
package com.calvono.qihuo.business.login.v7.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v7.view.SmsLoginView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.model.api.LoginApi;
import com.calvono.qihuo.model.bean.invitationInfo;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class SmsLoginPresenter extends BasePresenter<SmsLoginView> {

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
    /**
     * The registration check shares its endpoint with BindPhonePresenter and likewise forwards
     * only the code to ifHasRegister.
     */
    public void checkPhoneHasRegister(String mobile) {
        RetrofitFactory.getService(LoginApi.class).getMobiles(mobile)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void body) {
                        view.ifHasRegister(code);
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
        // A 2xx reply gives a parsed body, and a non-2xx reply still calls invitationCodeResult
        // with its status and a null body.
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
                        // A transport error is reported as code 0 with a null body. Since 0 is
                        // never an HTTP status, the view can tell this case from a server reply
                        // such as a 404, which also has a null body.
                        view.invitationCodeResult(0, null);
                    }
                });
    }
}
