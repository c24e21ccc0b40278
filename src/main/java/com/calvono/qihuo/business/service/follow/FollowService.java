/*
 * Declares Retrofit endpoints for a user's follow relationships: listing followings and followers,
 * following or unfollowing another user, checking one following, and paging feeds (timelines,
 * factory products, products, requirements) from followed accounts. Each call sends the token in
 * the X-API-KEY header and puts the acting user's id in the path. Some methods return a Call to
 * execute or enqueue. Others return an RxJava Observable wrapping the full Response, so the status
 * code stays visible.
 */
package com.calvono.qihuo.business.service.follow;

import com.calvono.qihuo.dto.factyory.Delivery;
import com.calvono.qihuo.dto.follow.Follow;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.requirement.Requirement;
import com.calvono.qihuo.dto.timeline.TimeLine;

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

public interface FollowService {
  @GET("users/{uid}/followings") Call<List<Follow>> getFollowings(@Header("X-API-KEY") String token,
      @Path("uid") int uid, @Query("page") int page, @Query("limit") int limit);

  @GET("users/{uid}/followers") Call<List<Follow>> getFollowers(@Header("X-API-KEY") String token,
      @Path("uid") int uid, @Query("page") int page, @Query("limit") int limit);

  /**
   * Adds fuid to the followings of uid as a form field; attentionV2 hits the same endpoint but
   * returns an Observable of the Response.
   */
  @FormUrlEncoded @POST("users/{uid}/followings") Call<Void> postFollowings(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Field("fuid") int fuid);

  @GET("users/{uid}/followings/{fuid}") Call<Follow> getFollower(@Header("X-API-KEY") String token,
      @Path("uid") int uid, @Path("fuid") int fuid);

  @DELETE("users/{uid}/followings/{fuid}") Call<Void> deleteFollower(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Path("fuid") int fuid);

  @GET("users/{uid}/following/timelines") Call<List<TimeLine>> getFollowingTimeLines(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Query("page") int page,
      @Query("limit") int limit);

  /**
   * This overload sends only page; the overload below shares the path, also sends limit, and
   * returns an Observable instead of a Call.
   */
  @GET("users/{uid}/following/factory-products") Call<List<Delivery>> getFactoryProducts(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Query("page") int page);

  @GET("users/{uid}/following/factory-products") Observable<Response<List<Delivery>>> getFactoryProducts(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Query("page") int page,
      @Query("limit") int limit);

  @GET("users/{uid}/following/products") Call<List<Product>> getProducts(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Query("page") int page);

  @GET("users/{uid}/following/requirements") Call<List<Requirement>> getRequirements(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Query("page") int page);

  @FormUrlEncoded @POST("users/{uid}/followings") Observable<Response<Void>> attentionV2(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Field("fuid") int fuid);

  /**
   * Unfollows fuid through the same DELETE path as deleteFollower, but as an Observable of the
   * Response.
   */
  @DELETE("users/{uid}/followings/{fuid}") Observable<Response<Void>> cancelAttention(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Path("fuid") int fuid);
}
