/*
 * Retrofit calls to the WeChat OAuth endpoints, each passing every argument as a query parameter
 * on a POST. The token exchange is declared twice, differing only in how the response body is
 * converted.
 */
package com.calvono.qihuo.business.service.wechat;

import com.calvono.qihuo.dto.wx.WeChatLogin;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WeChatClientService {

    /**
     * Same request as getWxInfos; this variant leaves the body as a JSONObject rather than mapping
     * it to WeChatLogin.
     */
    @POST("oauth2/access_token")
    Call<JSONObject> getAccessTokenAndOpenId(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    @POST("auth")
    Call<JSONObject> isAccessTokenIsInvalid(@Query("access_token") String accessToken, @Query("openid") String openid);

    @POST("oauth2/access_token")
    Call<WeChatLogin> getWxInfos(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    @POST("userinfo")
    Call<JSONObject> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid);
}
