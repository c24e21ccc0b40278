package com.calvono.qihuo.model.api;

import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.bean.invitationInfo;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 登录/注册接口（短信验证码、密码、微信、邀请码），供各版本登录页的 Presenter 使用
 */
public interface LoginApi {

    /** 发送短信验证码 */
    @FormUrlEncoded
    @POST("sms-verication")
    Observable<Response<Void>> sendSMS(@Field("mobile") String mobile);

    /** 手机号是否已注册：2xx 已注册，404 未注册 */
    @GET("mobiles/{mobile}")
    Observable<Response<Void>> getMobiles(@Path("mobile") String mobile);

    /** 账号（用户名或手机号）密码登录 */
    @FormUrlEncoded
    @POST("account/login")
    Observable<Response<Login>> v2Login(@Field("account") String account,
                                        @Field("password") String password);

    /** 用短信验证码重设密码 */
    @FormUrlEncoded
    @POST("find-password")
    Observable<Response<Void>> findPassword(@Field("mobile") String mobile,
                                            @Field("password") String password,
                                            @Field("code") String code);

    /** 为手机号申请邀请码（邀请人手机号），返回 {code} */
    @FormUrlEncoded
    @POST("invitation-codes")
    Observable<Response<invitationInfo>> postInvitationCode(@Field("mobile") String mobile,
                                                            @Field("inviter_mobile") String inviterMobile);

    /** 邀请码是否有效：2xx 有效，400/404 无效 */
    @GET("mobiles/{mobile}/invitation-codes/{code}")
    Observable<Response<Void>> checkInvitationCode(@Path("mobile") String mobile,
                                                   @Path("code") String code);

    /**
     * Checks an invitation code on its own, without a mobile number. Response<Void> carries no
     * body, so only the HTTP status matters.
     */
    @GET("invitation-codes/{code}")
    Observable<Response<Void>> checkInvitation(@Path("code") String code);

    /** 短信验证码登录（新用户同时带上邀请码） */
    @FormUrlEncoded
    @POST("v2/sms/login")
    Observable<Response<Login>> v4SmsLoginForVerification(@Field("mobile") String mobile,
                                                          @Field("code") String code,
                                                          @Field("invitation_code") String invitationCode);

    /**
     * Same endpoint as the three-argument overload, but sends no invitation_code field.
     */
    @FormUrlEncoded
    @POST("v2/sms/login")
    Observable<Response<Login>> v4SmsLoginForVerification(@Field("mobile") String mobile,
                                                          @Field("code") String code);

    /** 凭已校验的邀请码注册并登录 */
    @FormUrlEncoded
    @POST("v2/sms/login")
    Observable<Response<Login>> v4SmsLoginForInViation(@Field("mobile") String mobile,
                                                       @Field("code") String invitationCode);

    /**
     * Sends the same fields to the same path as the two-argument v4SmsLoginForVerification.
     */
    @FormUrlEncoded
    @POST("v2/sms/login")
    Observable<Response<Login>> v3SmsLogin(@Field("mobile") String mobile,
                                           @Field("code") String code);

    /** 微信登录并绑定手机号（account_id 为微信 unionid） */
    @FormUrlEncoded
    @POST("v2/sns/login")
    Observable<Response<Login>> v4SnsLogin(@Field("account_id") String accountId,
                                           @Field("mobile") String mobile,
                                           @Field("code") String code,
                                           @Field("invitation_code") String invitationCode,
                                           @Field("open_id") String openId);

    /**
     * Same v2/sns/login path, but sends type, nickname and avatar instead of mobile, code and
     * open_id.
     */
    @FormUrlEncoded
    @POST("v2/sns/login")
    Observable<Response<Login>> v4SnsLogin(@Field("account_id") String accountId,
                                           @Field("type") String type,
                                           @Field("nickname") String nickname,
                                           @Field("avatar") String avatar);

    /** 微信用户凭邀请码注册 */
    @FormUrlEncoded
    @POST("v2/sns/login")
    Observable<Response<Login>> v4SnsRegister(@Field("mobile") String mobile,
                                              @Field("account_id") String accountId,
                                              @Field("invitation_code") String invitationCode,
                                              @Field("open_id") String openId);

    /**
     * All v2/sns/login methods share one path and differ only in which form fields they send. This
     * one sends access_token and omits mobile and open_id.
     */
    @FormUrlEncoded
    @POST("v2/sns/login")
    Observable<Response<Login>> v3SnsLogin(@Field("account_id") String accountId,
                                           @Field("access_token") String accessToken,
                                           @Field("type") String type,
                                           @Field("avatar") String avatar);

    /** 已登录用户填写邀请码 */
    @FormUrlEncoded
    @POST("users/{uid}/invitation-codes")
    Observable<Response<Void>> inviteByCode(@Header("X-API-KEY") String apiKey,
                                            @Path("uid") int uid,
                                            @Field("code") String code);
}
