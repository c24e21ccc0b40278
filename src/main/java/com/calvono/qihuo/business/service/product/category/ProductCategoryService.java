/*
 * Declares two ways to fetch the product-categories list as CategoryOrSpec items: a Call, or an
 * Observable of the full Response.
 */
package com.calvono.qihuo.business.service.product.category;

import com.calvono.qihuo.dto.CategoryOrSpec;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;

public interface ProductCategoryService {
    @GET("product-categories")
    Call<List<CategoryOrSpec>> getCategories();

    @GET("product-categories")
    Observable<Response<List<CategoryOrSpec>>> getRxCategories();
}
