/*
 * Retrofit endpoint declarations for stores and their products: reading and editing store records,
 * uploading a logo or banner, searching and listing stores, reading, editing, shelving and
 * bulk-refreshing products, and reading remarks, counts, stats, storage usage and categories.
 * Store-scoped paths take the store id, while the store/products paths address a product by its id
 * alone. Several methods share one URL and verb and differ only in how they return the result (a
 * Call, or an Observable of Response) or in the body type, so overloads are chosen by argument
 * types. Query filters go in a Map, and Retrofit adds each entry as a query parameter.
 */
package com.calvono.qihuo.business.service.store;

import com.calvono.qihuo.dto.OnOrOffShelfV2;
import com.calvono.qihuo.dto.OnOrOffShelfV3;
import com.calvono.qihuo.dto.ProductBaseInfoWithSoldv2;
import com.calvono.qihuo.dto.SpaceUsage;
import com.calvono.qihuo.dto.other.Remark;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.single.CategoryBean;
import com.calvono.qihuo.dto.store.Stat;
import com.calvono.qihuo.dto.store.Store;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface StoreService {
    String QUERY_GRADE_TITLE = "grade";
    String PAGE = "page";
    String IS_SOLD = "is_sold";
    String IS_LENT = "is_lent";
    String QUERY_KEYWORD = "keyword";
    /**
     * Sort direction values in upper case; the lower-case constant names do not match the text
     * they hold.
     */
    String desc = "DESC";
    String asc = "ASC";


    @GET("users/{id}/store")
    Call<Store> getUsersStore(@Header("X-API-KEY") String api_key, @Path("id") int id);

    /**
     * Same request as getUsersStore; the Rx form emits the whole Response, so the caller must
     * check the status code.
     */
    @GET("users/{id}/store")
    Observable<Response<Store>> getRxUsersStore(@Header("X-API-KEY") String api_key, @Path("id") int id);

    /**
     * Updates a store reached through its owner: both the user id and the store id go into the
     * path.
     */
    @FormUrlEncoded
    @PUT("users/{uid}/stores/{sid}")
    Call<Void> putUsersStore(@Header("X-API-KEY") String api_key,
                             @Path("uid") int uid,
                             @Path("sid") int sid,
                             @FieldMap HashMap<String, Object> params);

    @GET("stores/{id}/logo")
    Call<String> getStoreLogo(@Path("id") int id);

    @GET("stores/{id}")
    Call<Store> getStore(@Header("X-API-KEY") String api_key, @Path("id") int id);

    @FormUrlEncoded
    @PUT("stores/{id}")
    Call<Void> putStore(@Header("X-API-KEY") String api_key,
                        @Path("id") int id,
                        @FieldMap HashMap<String, Object> params);

    /**
     * Multipart upload: the caller supplies a ready MultipartBody.Part whose part name and content
     * type are already set; postStoreBanner below works the same way.
     */
    @Multipart
    @POST("stores/{id}/logo")
    Call<Void> postStoreLogo(@Header("X-API-KEY") String api_key,
                             @Path("id") int id,
                             @Part MultipartBody.Part file);

    @Multipart
    @POST("stores/{id}/banner")
    Call<Void> postStoreBanner(@Header("X-API-KEY") String api_key,
                               @Path("id") int id,
                               @Part MultipartBody.Part file);


    /**
     * Both getStores overloads hit the same URL; this one sends only title, while the Map form
     * sends any filters, one query parameter per entry.
     */
    @GET("stores")
    Call<List<Store>> getStores(@Query("title") String title);

    @GET("stores")
    Call<List<Store>> getStores(@QueryMap Map<String, Object> map);

    /**
     * Addresses the product without a store id, unlike getRxProduct, which nests it under
     * stores/{sid}.
     */
    @GET("store/products/{pid}")
    Observable<Response<ProductWithSpec>> getRxV2Product(@Header("X-API-KEY") String api_key,
                                                         @Path("pid") int id);

    @GET("stores/{sid}/products/{pid}")
    Observable<Response<ProductWithSpec>> getRxProduct(@Header("X-API-KEY") String api_key,
                                                       @Path("sid") int sid,
                                                       @Path("pid") int pid);

    /**
     * The Body overload sends productBaseInfo through the Retrofit converter, while the overload
     * at 200 sends url-encoded fields from a map; Java picks one by the type of the third
     * argument.
     */
    @PUT("store/products/{pid}")
    Observable<Response<Void>> putRxProduct(@Header("X-API-KEY") String api_key,
                                            @Path("pid") int id,
                                            @Body ProductBaseInfoWithSoldv2 productBaseInfo);

    @GET("store/products")
    Observable<Response<List<ProductWithSpec>>> getRxProducts(@Header("X-API-KEY") String api_key,
                                                              @QueryMap Map<String, Object> map);

    /**
     * Form PUT on the store's whole product collection; action and unsold_only go as form fields,
     * with the boolean written as true or false.
     */
    @FormUrlEncoded
    @PUT("stores/{sid}/products")
    Observable<Response<Void>> batchRefresh(@Header("X-API-KEY") String apikey,
                                            @Path("sid") int sid,
                                            @Field("action") String action,
                                            @Field("unsold_only") boolean unsold_only);

    @FormUrlEncoded
    @PUT("store/products/{pid}")
    Observable<Response<Void>> putRxProduct(@Header("X-API-KEY") String api_key,
                                            @Path("pid") int id,
                                            @FieldMap HashMap<String, Object> params);

    @GET("stores/{sid}/products/{pid}")
    Call<ProductWithSpec> getProduct(@Header("X-API-KEY") String api_key,
                                     @Path("sid") int sid,
                                     @Path("pid") int pid);

    @GET("stores/{id}/products")
    Call<List<Product>> getProducts(@Path("id") int id, @Query("page") int page);

    @GET("stores/{id}/products")
    Call<List<Product>> getProducts(@Header("X-API-KEY") String api_key,
                                    @Path("id") int id,
                                    @QueryMap Map<String, Object> map);

    /**
     * Same URL as getProducts but as an Rx stream of the full Response; the earlier overload with
     * no key sends only page.
     */
    @GET("stores/{id}/products")
    Observable<Response<List<Product>>> getRxProducts(@Header("X-API-KEY") String api_key,
                                                      @Path("id") int id,
                                                      @QueryMap Map<String, Object> map);


    /**
     * Same request as putProduct's Rx twin with a Body, but the reply body is parsed as a product
     * list.
     */
    @PUT("store/products/{pid}")
    Call<List<Product>> putProduct(@Header("X-API-KEY") String api_key,
                                   @Path("pid") int pid,
                                   @Body ProductBaseInfoWithSoldv2 productBaseInfo);

    /**
     * onOrOffShelf and onOrOffShelfV3 build identical requests, with the same verb, URL and body
     * type.
     */
    @PUT("store/products/{pid}")
    Observable<Response<Void>> onOrOffShelf(@Header("X-API-KEY") String api_key,
                                            @Path("pid") int pid,
                                            @Body OnOrOffShelfV3 onOrOffShelfV3);

    @PUT("store/products/{pid}")
    Observable<Response<Void>> onOrOffShelfV3(@Header("X-API-KEY") String api_key,
                                              @Path("pid") int pid,
                                              @Body OnOrOffShelfV3 onOrOffShelfV3);


    /**
     * The two onOrOffShelfNoRx overloads differ only in body class, V2 or V3, so the argument's
     * static type decides which one Java calls.
     */
    @PUT("store/products/{pid}")
    Call<Void> onOrOffShelfNoRx(@Header("X-API-KEY") String api_key,
                                @Path("pid") int pid,
                                @Body OnOrOffShelfV2 onOrOffShelfV2);

    @PUT("store/products/{pid}")
    Call<Void> onOrOffShelfNoRx(@Header("X-API-KEY") String api_key,
                                @Path("pid") int pid,
                                @Body OnOrOffShelfV3 onOrOffShelfV3);


    @GET("stores/{sid}/products/{pid}/remark")
    Call<Remark> getRemark(@Header("X-API-KEY") String api_key,
                           @Path("sid") int sid,
                           @Path("pid") int pid);

    /**
     * The reply is parsed as a single Integer, so the body must be a bare number.
     */
    @GET("stores/detail")
    Call<Integer> getStoresDetail();

    @GET("stores/{id}/products/detail")
    Call<Integer> getStoreProductDetail(@Path("id") int id);

    @GET("stores/{sid}/stat")
    Call<Stat> getStat(@Path("sid") int sid);

    @GET("stores/{id}/space-usage")
    Call<SpaceUsage> getStoreSpaceUsage(@Path("id") int id);

    /**
     * Same response type as getStoreSpaceUsage, but at the product-usage path and with the user
     * key.
     */
    @GET("stores/{id}/product-usage")
    Call<SpaceUsage> getStoreProductUsage(@Header("X-API-KEY") String apiKey, @Path("id") int id);

    /**
     * Retrofit writes the CharSequence with toString, so a StringBuilder or editable text field
     * can be passed as is.
     */
    @GET("stores")
    Observable<List<Store>> searchStore(@Query("keyword") CharSequence keyword);

    /**
     * ids travels as one string, so the caller must join the ids into the form the server accepts.
     */
    @GET("stores")
    Call<List<Store>> getAllFavors(@Query("ids") String ids);

    @GET("stores/{id}/product-categories")
    Call<List<CategoryBean>> getStoreCategories(@Path("id") int id);

}
