/*
 * Declares Retrofit calls for a business manager's stores, for invitations and for creating users.
 * Every call sends the given key in the X-API-KEY header, and the int user id fills the {uid} path
 * segment.
 */
package com.calvono.qihuo.business.service.businessmanager;

import com.calvono.qihuo.dto.store.Store;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BusinessService {
    /**
     * Pages through the manager's stores with page and limit query values, and the per_page
     * argument is what goes out as limit.
     */
    @GET("business-managers/{uid}/stores")
    Call<List<Store>> getStores(@Header("X-API-KEY") String key,
                                @Path("uid") int userId,
                                @Query("page") int page,
                                @Query("limit") int per_page);

    @GET("business-managers/{uid}/stores/{sid}")
    Call<Store> getStore(@Header("X-API-KEY") String key,
                         @Path("uid") int userId,
                         @Path("sid") int store_id);

    /**
     * Sends user_id as a form field; with a Void result the caller learns only the HTTP status,
     * since no body is parsed.
     */
    @FormUrlEncoded
    @POST("business-managers/{uid}/invitation")
    Call<Void> postInvitation(@Header("X-API-KEY") String key,
                         @Path("uid") int userId,@Field("user_id") int user_id);

    @FormUrlEncoded
    @POST("users")
    Call<Void> postUser(@Header("X-API-KEY") String key, @Field("username") String username, @Field("password") String password, @Field("mobile") String mobile);


}
