/*
 * Retrofit endpoint declarations for a user's favorite products, favorite stores and locked
 * products. Every method sends the API key in the X-API-KEY header. Methods returning Call are run
 * by the caller with execute or enqueue, while the Observable<Response<...>> ones emit the full
 * HTTP response, so status codes can be checked in an RxJava chain. Endpoints under
 * "users/{id}/..." take the user id as a path value; those under "user/..." carry no user id, only
 * the header key.
 */
package com.calvono.qihuo.business.service.user.favorite;

import com.calvono.qihuo.dto.user.favorite.FavorProduct;
import com.calvono.qihuo.dto.user.favorite.UserFavoriteProduct;
import com.calvono.qihuo.dto.user.favorite.UserFavoriteStore;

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
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserFavoriteService {

    @GET("users/{id}/favorite-products")
    Call<UserFavoriteProduct> getPids(@Header(value = "X-API-KEY") String apiKey, @Path("id") int id);

    @GET("users/{id}/favorite-stores")
    Call<UserFavoriteStore> getSids(@Header(value = "X-API-KEY") String apiKey, @Path("id") int uid);

    @POST("users/{uid}/favorite-products/{pid}")
    Call<Void> postFavorProduct(@Header(value = "X-API-KEY") String apiKey, @Path("uid") int uId, @Path("pid") int pid);

    @POST("users/{uid}/favorite-stores/{sid}")
    Call<Void> postFavorStore(@Header(value = "X-API-KEY") String apiKey, @Path("uid") int uId, @Path("sid") int sid);

    @DELETE("users/{uid}/favorite-stores/{sid}")
    Call<Void> deleteFavorStore(@Header(value = "X-API-KEY") String apiKey, @Path("uid") int uId, @Path("sid") int sid);

    /**
     * Deletes by the single {fpid} path value, unlike deleteFavorStore, which needs both the user
     * id and the store id.
     */
    @DELETE("user/favorite-products/{fpid}")
    Call<Void> deleteFavorProduct(@Header(value = "X-API-KEY") String apiKey, @Path("fpid") int fpId);

    /**
     * Same request as deleteFavorProduct, but as an Observable of the raw Response, so a caller
     * can check the status code without a Callback.
     */
    @DELETE("user/favorite-products/{fpid}")
    Observable<Response<Void>> deleteRxFavorProduct(@Header(value = "X-API-KEY") String apiKey, @Path("fpid") int fpId);

    /**
     * Same path as getUserFavorProducts; only the query differs, "limit" here versus "page" there.
     */
    @GET("user/favorite-products")
    Observable<Response<List<FavorProduct>>> getUserFavorProductsByLimit(@Header(value = "X-API-KEY") String apiKey, @Query("limit") int limit);


    @GET("user/favorite-products")
    Observable<Response<List<FavorProduct>>> getUserFavorProducts(@Header(value = "X-API-KEY") String apiKey, @Query("page") int page);

    @FormUrlEncoded
    @POST("user/favorite-products")
    Observable<Response<Void>> postRxFavorProduct(@Header(value = "X-API-KEY") String apiKey, @Field("product_id") int productId);


    /**
     * PUT with no body; both ids travel in the path only.
     */
    @PUT("users/{uid}/locked-products/{lpid}")
    Call<Void> upLockedProducts(@Header(value = "X-API-KEY") String apiKey, @Path("uid") int uid, @Path("lpid") int lpid);

    @FormUrlEncoded
    @POST("users/{id}/locked-products")
    Call<Void> postLockedProducts(@Header(value = "X-API-KEY") String apiKey, @Path("id") int id, @Field("product_id") int product_id);
}
