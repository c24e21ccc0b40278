/*
 * Declares Retrofit endpoints under own-store: the store itself, single-product fetches and paged
 * product lists. Each is either a Call to execute or enqueue, or an RxJava Observable wrapping the
 * full Response. List queries come in two shapes: fixed page/limit/is_saleable/is_sold parameters,
 * or a free-form query map. Every list call sends the X-API-KEY header, while the store and
 * single-product calls send none.
 */
package com.calvono.qihuo.business.service.ownstore;

import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.store.Store;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface OwnStoreService {
    @GET("own-store")
    Observable<Response<Store>> getStore();

    @GET("own-store/products/{id}")
    Observable<Response<ProductWithSpec>> getRxProduct(@Path("id") int productId);

    /**
     * The published argument is sent as the is_saleable query parameter, and booleans are written
     * as true or false.
     */
    @GET("own-store/products")
    Call<List<Product>> getProducts(@Header(value = "X-API-KEY") String XAPIKEY,
                                    @Query("page") int page,
                                    @Query("limit") int limit,
                                    @Query("is_saleable") boolean published,
                                    @Query("is_sold") boolean is_sold);

    /**
     * Same path as getRxProduct, but the JSON is read into Product rather than ProductWithSpec.
     */
    @GET("own-store/products/{id}")
    Call<Product> getProduct(@Path("id") int productId);

    /**
     * The page, limit, is_saleable and is_sold query names come from the ProductService constants,
     * so they match the literal names used by getProducts above. The body is declared as a
     * product list.
     */
    @GET("own-store/products")
    Observable<Response<List<Product>>> getRxProducts(@Header(value = "X-API-KEY") String XAPIKEY,
                                                   @Query(ProductService.PAGE) int mPage,
                                                   @Query(ProductService.LIMIT) int limit,
                                                   @Query(ProductService.IS_SALEABLE) boolean is_saleable,
                                                   @Query(ProductService.IS_SOLD) boolean is_sold);

    @GET("own-store/products")
    Call<List<Product>> getProducts(@Header(value = "X-API-KEY") String XAPIKEY,
                                    @QueryMap Map<String, Object> map);

    @GET("own-store/products")
    Observable<Response<List<Product>>> getRxProducts(@Header(value = "X-API-KEY") String XAPIKEY,
                                    @QueryMap Map<String, Object> map);
}
