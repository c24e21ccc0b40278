/*
 * Declares Retrofit calls for locked products. They list all of them or one user's, filtered by
 * caller-supplied query pairs, and update one by an action string.
 */
package com.calvono.qihuo.business.service.locked;

import com.calvono.qihuo.dto.locked.UserLockedListInfo;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface LockedService {

  /**
   * Each map entry becomes a query parameter, so callers choose the filter and paging keys.
   */
  @GET("locked-products") Call<List<UserLockedListInfo>> getLockedManage(
      @Header("X-API-KEY") String token, @QueryMap HashMap<String, Object> data);

  @GET("users/{id}/locked-products") Call<List<UserLockedListInfo>> getUersLockedProducts(
      @Header("X-API-KEY") String token, @Path("id") int id,
      @QueryMap HashMap<String, Object> data);

  @FormUrlEncoded @PUT("locked-products/{lpid}") Call<Void> upLockedManage(
      @Header("X-API-KEY") String token, @Path("lpid") int id, @Field("action") String action);
}
