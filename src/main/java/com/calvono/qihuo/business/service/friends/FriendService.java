/*
 * Declares Retrofit calls to add, list and remove friends of the user in the path, each sending
 * the token in the X-API-KEY header.
 */
package com.calvono.qihuo.business.service.friends;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FriendService {
  /**
   * The friend's id goes in a form field also named uid, apart from the path uid of the acting
   * user.
   */
  @FormUrlEncoded @POST("users/{uid}/friends") Call<Void> postFriend(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Field("uid") int id);

  @GET("users/{uid}/friends") Call<Void> getFriends(@Header("X-API-KEY") String token,
      @Path("uid") int uid);

  @DELETE("users/{uid}/friends/{fid}") Call<Void> deleteFriend(@Header("X-API-KEY") String token,
      @Path("uid") int uid, @Path("fid") int id);
}
