/*
 * Retrofit interface for sign-in and account security: SMS, password and social logins, password
 * reset, SMS codes, invitation codes, mobile checks, token refresh, and binding or unbinding a
 * mobile or social connection. Login calls return a Login body, while checks such as getMobiles
 * return no body, so callers act on the status alone. Refresh and the bind and unbind calls pass
 * the current token in the X-API-KEY header.
 */
package com.calvono.qihuo.business.service.security;

import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.dto.security.invitationInfoV2;
import com.calvono.qihuo.dto.single.Invitation;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SecurityService {

    /**
     * Map form: each entry becomes one form field, so keys must match the server's names, as
     * mobile and code do in the overload below; Retrofit rejects a null map, key or value.
     */
    @FormUrlEncoded
    @POST("v2/sms/login")
    Call<Login> v2SmsLogin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("v2/sms/login")
    Observable<Response<Login>> v2SmsLogin(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Same account/login endpoint as v2Login, but the body is discarded, so only the Response
     * status and headers are available.
     */
    @FormUrlEncoded
    @POST("account/login")
    Observable<Response<Void>> v2Login2(@Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("account/login")
    Call<Login> v2Login(@Field("account") String account, @Field("password") String password);

    /**
     * Overload that sends the social account id with a mobile and SMS code.
     */
    @FormUrlEncoded
    @POST("v2/sns/login")
    Observable<Response<Login>> v2SnsLogin(@Field("account_id") String account_id, @Field("mobile") String mobile, @Field("code") String code);

    /**
     * Overload that sends the social account id with reset_account_id instead of a mobile and
     * code.
     */
    @FormUrlEncoded
    @POST("v2/sns/login")
    Observable<Response<Login>> v2SnsLogin(@Field("account_id") String account_id, @Field("reset_account_id") String reset_account_id);

    @FormUrlEncoded
    @POST("find-password")
    Call<Void> findPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);

    /**
     * Map form of the same social login; its name differs from v2SnsLogin only in letter case, so
     * it is not an overload.
     */
    @FormUrlEncoded
    @POST("v2/sns/login")
    Observable<Response<Login>> v2Snslogin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("sms-verication")
    Call<Void> sendSMS(@Field("mobile") String mobile);

    @GET("app/configurations/invitation")
    Observable<Response<Invitation>> checkInvitation();


    /**
     * Posts a mobile together with its inviter's mobile and returns invitationInfoV2.
     */
    @FormUrlEncoded
    @POST("invitation-codes")
    Call<invitationInfoV2> postInvitationCode(@Field("mobile") String mobile,
                                              @Field("inviter_mobile") String inviter_mobile);

    // 验证手机号是否被注册
    @GET("mobiles/{mobile}")
    Call<Void> getMobiles(@Path("mobile") String mobile);

    // 验证邀请码
    @GET("mobiles/{mobile}/invitation-codes/{code}")
    Call<Void> getInvitationCode(@Path("mobile") String mobile, @Path("code") String code);

    // 提交验证码
    @FormUrlEncoded
    @POST("sms-verication/{mobile}")
    Call<Void> verificationCode(@Path("mobile") String mobile, @Field("code") String code);

    /**
     * Posts with no body; the token in the header is exchanged for a fresh Login.
     */
    @POST("token")
    Observable<Response<Login>> refresh(@Header("X-API-KEY") String token);

    @FormUrlEncoded
    @POST("bind-mobile")
    Observable<Response<Void>> bindMobile(@Header("X-API-KEY") String token, @Field("mobile") String mobile, @Field("code") String code);

    @DELETE("users/{uid}/mobile")
    Observable<Response<Void>> unbindMobile(@Header("X-API-KEY") String token, @Path("uid") int id);
    /**
     * type is placed in the path as given and selects which social connection of user id is
     * removed.
     */
    @DELETE("users/{id}/social-connections/{type}")
    Observable<Response<Void>> unbindWeChat(@Header("X-API-KEY") String token, @Path("id") int id,@Path("type") String type);
}
