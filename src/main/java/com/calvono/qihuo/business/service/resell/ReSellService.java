/*
 * Retrofit interface for a user's resale listings: posting one as form fields, paging through them
 * and deleting one. Each call sends the token in the X-API-KEY header and names the user by id in
 * the path.
 */
package com.calvono.qihuo.business.service.resell;

import com.calvono.qihuo.dto.resell.ReSell;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReSellService {
    /**
     * resellPrice is a float field and goes out in its string form, so 12.5f is sent as 12.5.
     */
    @FormUrlEncoded
    @POST("users/{uid}/resells")
    Call<Void> postReSell(@Header("X-API-KEY") String token, @Path("uid") int id, @Field("description") String description, @Field("product_id") int productId, @Field("resell_price") float resellPrice);

    /**
     * The read and the delete return an Observable of Response, so error statuses arrive as values
     * whose code the subscriber must check.
     */
    @GET("users/{uid}/resells")
    Observable<Response<List<ReSell>>> resells(@Header("X-API-KEY") String token, @Path("uid")int id, @Query("page") int page, @Query("limit") int limit);

    @DELETE("users/{uid}/resells/{rsid}")
    Observable<Response<Void>> deleteReSell(@Header("X-API-KEY") String token, @Path("uid") int uid, @Path("rsid") int rsid);
}
