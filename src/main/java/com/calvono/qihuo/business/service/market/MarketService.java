/*
 * Declares RxJava-based Retrofit calls that fetch the market list and the products of one market;
 * neither sends an X-API-KEY header.
 */
package com.calvono.qihuo.business.service.market;

import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.single.Market;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MarketService {

    @GET("markets") Observable<Response<List<Market>>> getMarkets();

    /**
     * Entries of q become query parameters.
     */
    @GET("markets/{mid}/products") Observable<Response<List<Product>>> getMarketProducts(
            @Path("mid") int mid, @QueryMap HashMap<String, Object> q);
}
