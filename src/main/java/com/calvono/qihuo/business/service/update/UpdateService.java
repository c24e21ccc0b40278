package com.calvono.qihuo.business.service.update;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * App version endpoints. The write calls authenticate with an access_token form field instead of
 * the X-API-KEY header used elsewhere.
 */
public interface UpdateService {

    /**
     * Gets current application the latest version, including update information and
     * version number.Application and platform parameters are required
     */
    @GET("apps/{app}/platforms/{platform}/version")
    Call<VersionInfo> getUpdateInfo(
            @Path("app") String app, @Path("platform") String platform
    );

    /**
     * Lists every stored app version, with no paging parameters.
     */
    @GET("app-versions")
    Call<List<VersionInfo>> getAppVersions();

    /**
     * @param app app标识 android | ios
     * @param version "3.6.8"
     * @param platform 应用
     */
    @FormUrlEncoded
    @POST("app-versions")
    Call<Void> postUpdateInfo(
            @Field("access_token") String accessToken, @Field("app") String app,
            @Field("version") String version, @Field("platform") String platform

    );

    /**
     * @param version "3.6.8"
     * @param content "v3.6.8更新内容"
     */
    @FormUrlEncoded
    @PUT("app-versions/{avid}")
    Call<Void> putUpdateInfo(
            @Path("avid") int vId,
            @Field("access_token") String accessToken, @Field("version") String version,
            @Field("content") String content
    );
}
