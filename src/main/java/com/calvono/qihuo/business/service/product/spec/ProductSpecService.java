/*
 * Retrofit declarations for product specifications: the top-level list, one specification's
 * children, and the same top-level list again as an RxJava stream or as raw Gson JSON.
 */
package com.calvono.qihuo.business.service.product.spec;

import com.google.gson.JsonArray;
import com.calvono.qihuo.dto.CategoryOrSpec;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ProductSpecService {

    @GET("product-specifications")
    Call<List<CategoryOrSpec>> getSpecs();

    @GET("product-specifications/{id}/children")
    Call<List<CategoryOrSpec>> getSpecsChildren(@Path("id") int specId);



    @GET("product-specifications")
    Observable<Response<List<CategoryOrSpec>>> getRxSpecs();

    /**
     * Skips typed mapping, so the caller walks and parses the JSON array itself.
     */
    @GET("product-specifications")
    Call<JsonArray> getSpecsToJsonArray();
}
