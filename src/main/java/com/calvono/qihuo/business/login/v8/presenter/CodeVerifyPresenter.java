/*
 * Resends SMS codes and performs the two logins of the code-verification step, reporting each
 * outcome to VerifyCodeView. The resend goes through BaseObserver and yields only a code. Both
 * logins subscribe with plain Consumers, so the view receives the raw Retrofit Response parts: the
 * status code, the parsed Login and the error body. When a login request throws, the view gets
 * BaseObserver.NETWORK_ERROR with a null Login and a null error body, so the view must null-check
 * both.
 */
package com.calvono.qihuo.business.login.v8.presenter;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.calvono.qihuo.base.BasePresenter;
import com.calvono.qihuo.business.login.v8.view.VerifyCodeView;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class CodeVerifyPresenter extends BasePresenter<VerifyCodeView> {



    /**
     * This is the same sendSMS call used for the first send, and only the code reaches sendResult.
     */
    public void repeatSendVerifyCode(String phone){
        RetrofitFactory.getService(LoginApi.class)
                .sendSMS(phone)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void response) {
                        view.sendResult(code);
                    }
                });
    }


    /**
     * 验证码登录 -> 老用户登录成功
     * @param phone
     * @param verifyCode
     * @param deviceToken
     */
    public void smsLogin(String phone,String verifyCode,String deviceToken){
        // Retrofit's body() is null on a non-2xx status and errorBody() is null on a 2xx status,
        // so the view reads whichever argument matches the code.
        RetrofitFactory.getService(LoginApi.class)
                .v4SmsLoginForVerification(phone,verifyCode,deviceToken)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(@NonNull Response<Login> response) throws Exception {
                        view.loginResult(response.code(),response.body(),response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Stream errors such as a failed connection or a parse failure arrive here
                        // instead of in accept, so the view can tell them apart from HTTP failures
                        // by the NETWORK_ERROR code.
                        view.loginResult(BaseObserver.NETWORK_ERROR,null,null);
                    }
                });
    }


    /**
     *验证码登陆-> QQ 微信登陆成功
     * @param openId - openId
     * @param snsWho - QQ 微信
     * @param phone - phone
     * @param verifyCode -code
     * @param deviceToken - device
     */
    public void snsLogin(String openId,String snsWho,String phone,String verifyCode,String deviceToken){
        // This adds openId and snsWho in front of the phone, code and device token, and reports
        // through snsResult instead of loginResult. Its error handling mirrors smsLogin.
        RetrofitFactory.getService(LoginApi.class)
                .v4SnsLogin(openId,snsWho,phone,verifyCode,deviceToken)
                .compose(RxSchedulers.compose((RxFragment) view))
                .subscribe(new Consumer<Response<Login>>() {
                    @Override
                    public void accept(@NonNull Response<Login> response) throws Exception {
                        view.snsResult(response.code(),response.body(),response.errorBody());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.snsResult(BaseObserver.NETWORK_ERROR,null,null);
                    }
                });
    }




}
