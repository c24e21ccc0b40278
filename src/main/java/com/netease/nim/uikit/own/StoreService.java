/*
 * Retrofit endpoint that fetches a user by numeric id, substituted into the v2/users path, as
 * UserWithStore.
 */
package com.netease.nim.uikit.own;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StoreService {
    @GET("v2/users/{id}")
    Call<UserWithStore> getPublicUserIfStore(
            @Path("id") int userId);
}
