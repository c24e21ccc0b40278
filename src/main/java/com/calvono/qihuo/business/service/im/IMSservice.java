/*
 * Declares Retrofit calls that create the IM user for uid, returning a RefreshToken, and that
 * search users by keyword.
 */
package com.calvono.qihuo.business.service.im;

import com.calvono.qihuo.dto.im.RefreshToken;
import com.calvono.qihuo.dto.user.SearchUsers;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IMSservice {
  @POST("v2/users/{uid}/im/user/create") Call<RefreshToken> refreshIM(
      @Header("X-API-KEY") String token, @Path("uid") int uid);

  /**
   * Runs the same keyword search as getSearchUsers, but against the v2 path.
   */
  @GET("v2/users") Call<List<SearchUsers>> getSearchUsersV2(@Header("X-API-KEY") String token,
      @Query("keyword") String keyword);

  @GET("users") Call<List<SearchUsers>> getSearchUsers(@Header("X-API-KEY") String token,
      @Query("keyword") String keyword);
}
