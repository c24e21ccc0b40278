/*
 * Declares the Retrofit HTTP calls for real-name authentication records: one GET that lists them
 * with caller-supplied query parameters, and two form-encoded PUTs that accept or reject a record,
 * one addressed under a user's path and one by record id alone. Each call carries the caller's key
 * in the X-API-KEY header and yields an RxJava Observable of the Retrofit Response, so subscribers
 * see the HTTP status as well as the body. A null argument for a @Field is left out of the form,
 * so callers send only the field their action needs.
 */
package com.calvono.qihuo.business.adamin.real_auth;

import com.calvono.qihuo.dto.user.RealAuthentication;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Paths without a leading slash are resolved against the base URL of the Retrofit instance that
 * creates this service.
 */
public interface RealAuthAPI {

    /**
     * @param apiKey private_token
     * @param id ra_id
     * @param action accept OR reject
     * @param realName action=accept时,修改后的名字
     * @param rejectedMessage action=reject是必选项,拒绝理由
     */
    @FormUrlEncoded
    @PUT("users/{uid}/real-authentication/{id}")
    Observable<Response<Void>> putRealAuthentications(@Header("X-API-KEY") String apiKey,
                                                      @Path("uid") int uid,
                                                      @Path("id") int id,
                                                      @Field("action") String action,
                                                      @Field("real_name") String realName,
                                                      @Field("rejected_message") String rejectedMessage
    );

    /**
     * @param apiKey private_token
     * @param queryMap query
     */
    @GET("real-authentications")
    Observable<Response<List<RealAuthentication>>> getRealAuthentications(
            @Header("X-API-KEY") String apiKey,
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * @param apiKey private_token
     * @param id ra_id
     * @param action accept OR reject
     * @param realName action=accept时,修改后的名字
     * @param rejectedMessage action=reject是必选项,拒绝理由
     */
    @FormUrlEncoded
    @PUT("real-authentications/{id}")
    Observable<Response<Void>> putRealAuthenticationByAdmin(@Header("X-API-KEY") String apiKey,
                                                            @Path("id") int id,
                                                            @Field("action") String action,
                                                            @Field("real_name") String realName,
                                                            @Field("rejected_message") String rejectedMessage
    );

}
