/*
 * Requests to the app's own backend for WeChat login. Both send form fields with no API-key header
 * and return an Observable of the full Response.
 */
package com.calvono.qihuo.business.service.wechat;

import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.dto.wx.WeChatLogin;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WeChatService {

    @FormUrlEncoded
    @POST("wechat/access-token")
    Observable<Response<WeChatLogin>> getAccessToken(@Field("code") String code, @Field("channel") String channel);


    /**
     * Links a WeChat openid and access token to a username and password account, and answers with
     * a Login.
     */
    @FormUrlEncoded
    @POST("wechat/bind-user")
    Observable<Response<Login>> postBindUser(@Field("username") String username, @Field("password") String password, @Field("openid") String openid, @Field("access_token") String accessToken);
}
