/*
 * Retrofit service for short descriptions. It has one paged read of the system list without a key,
 * plus create, paged read, update and delete calls on a user's own list, each sending the
 * X-API-KEY header. Every call returns an RxJava Observable of the full Retrofit Response, so
 * callers can check the status code; the write calls have Void bodies.
 */
package com.calvono.qihuo.business.release_product.api;

import com.calvono.qihuo.business.release_product.dto.ShortDesc;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShortDescApi {
    @GET("system/short-descriptions")
    Observable<Response<List<ShortDesc>>> getShotDesces(@Query("page") int page, @Query("limit") int limit);

    /**
     * The content goes as a form field, which is why FormUrlEncoded must accompany the Field
     * parameter.
     */
    @FormUrlEncoded
    @POST("users/{uid}/short-descriptions")
    Observable<Response<Void>> postShotDesc(@Header("X-API-KEY") String xApiKey, @Path("uid") int uid, @Field("content") String te_cus_desc);

    @GET("users/{uid}/short-descriptions")
    Observable<Response<List<ShortDesc>>> getOwnShotDesces(@Header("X-API-KEY") String apiKey, @Path("uid") int uid, @Query("page") int page, @Query("limit") int limit);

    @DELETE("users/{uid}/short-descriptions/{sdid}")
    Observable<Response<Void>> deleteShotDesc(@Header("X-API-KEY") String apiKey, @Path("uid") int uid, @Path("sdid") int id);

    @PUT("users/{uid}/short-descriptions/{sdid}")
    @FormUrlEncoded
    Observable<Response<Void>> putShotDesc(@Header("X-API-KEY") String apiKey, @Path("uid") int uid, @Path("sdid") int sdid, @Field("content") String content);
}
