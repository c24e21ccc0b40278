/*
 * Declares the Retrofit HTTP endpoints an agent client uses to manage store products and their
 * images, videos, cover and default image, plus shelf-state and bulk product queries. Each call
 * sends the API key in the X-API-KEY header. Most routes nest the product under
 * agents/{aid}/stores/{sid}, while the agent/products routes address a product by its id alone.
 * Many requests come in two forms: a Call for blocking or enqueued use, and an RxJava Observable.
 * Relative paths resolve against the base URL of the Retrofit instance that builds this interface.
 */
package com.calvono.qihuo.business.service.agent;

import com.calvono.qihuo.dto.OnOrOffShelf;
import com.calvono.qihuo.dto.OnOrOffShelfV2;
import com.calvono.qihuo.dto.OnOrOffShelfV3;
import com.calvono.qihuo.dto.ProductBaseInfoWithSold;
import com.calvono.qihuo.dto.ProductBaseInfoWithSoldv2;
import com.calvono.qihuo.dto.SpaceUsage;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.product.ProductBaseInfo;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.store.Store;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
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

public interface AgentService {
    /**
     * Form-encoded create: each map entry becomes one form field, and Retrofit rejects a null map
     * key or value with IllegalArgumentException before any request is sent.
     */
    @FormUrlEncoded
    @POST("agents/{aid}/stores/{sid}/products")
    Call<Product> postProductV2(@Header("X-API-KEY") String apiKey,
                                @Path("aid") int agentId,
                                @Path("sid") int storeId,
                                @FieldMap HashMap<String, Object> params);

    /**
     * 用户所有商家
     */
    @GET("agents/{aid}/stores")
    Observable<Response<List<Store>>> getStores(@Header("X-API-KEY") String apiKey,
                                                @Path("aid") int aid,
                                                @Query("page") int page,
                                                @Query("limit") int limit);

    /**
     * 商家商品
     */
    @GET("agents/{aid}/stores/{sid}/products")
    Call<List<Product>> getProducts(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                    @Path("sid") int sid, @Query("page") int page);

    /**
     * Same path as the paged getProducts, but every map entry becomes a query parameter, so
     * callers can send filters beyond page.
     */
    @GET("agents/{aid}/stores/{sid}/products")
    Call<List<Product>> getProducts(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                    @Path("sid") int sid, @QueryMap Map<String, Object> request);

    /**
     * 商品空间使用情况
     */
    @GET("agents/{aid}/stores/{sid}/product-usage")
    Call<SpaceUsage> getStoreProductUsage(@Header("X-API-KEY") String aKey,
                                          @Path("aid") int aid,
                                          @Path("sid") int sid);

    /**
     * The Void result discards the body, so the caller judges success from the response status
     * alone.
     */
    @DELETE("agents/{aid}/stores/{sid}/products/{pid}")
    Call<Void> deleteProduct(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                             @Path("sid") int sid, @Path("pid") int pid);

    /**
     * The body is written by whatever converter the Retrofit instance is configured with, unlike
     * the form-encoded create calls.
     */
    @PUT("agents/{aid}/stores/{sid}/products/{pid}")
    Call<Void> putProduct(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                          @Path("sid") int sid, @Path("pid") int pid, @Body ProductBaseInfoWithSold request);

    /**
     * Rx form of postProductV2 without a Response wrapper, so a non-2xx reply reaches subscribers
     * as an error rather than as a value.
     */
    @FormUrlEncoded
    @POST("agents/{aid}/stores/{sid}/products")
    Observable<Product> postRxProduct(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                      @Path("sid") int sid, @FieldMap HashMap<String, Object> map);

    /**
     * This overload and the one taking OnOrOffShelfV3 share a name, and Java picks between them at
     * compile time by the body's static type.
     */
    @PUT("agent/products/{pid}")
    Observable<Response<Void>> onOrOffShelf(@Header("X-API-KEY") String aKey,
                                      @Path("pid") int pid,
                                      @Body OnOrOffShelfV2 productBaseInfo);

    /**
     * Call form of the V2 shelf update for callers not using RxJava.
     */
    @PUT("agent/products/{pid}")
    Call<Void> onOrOffShelfnoRx(@Header("X-API-KEY") String aKey,
                          @Path("pid") int pid,
                          @Body OnOrOffShelfV2 productBaseInfo);

    @PUT("agent/products/{pid}")
    Observable<Response<Void>> onOrOffShelf(@Header("X-API-KEY") String aKey,
                                      @Path("pid") int pid,
                                      @Body OnOrOffShelfV3 productBaseInfo);

    /**
     * Same request as the onOrOffShelf overload that takes OnOrOffShelfV3, under a name that does
     * not depend on overload resolution.
     */
    @PUT("agent/products/{pid}")
    Observable<Response<Void>> onOrOffShelfV3(@Header("X-API-KEY") String aKey,
                                        @Path("pid") int pid,
                                        @Body OnOrOffShelfV3 productBaseInfo);

    /**
     * Call form of the V3 shelf update.
     */
    @PUT("agent/products/{pid}")
    Call<Void> onOrOffShelfnoRx(@Header("X-API-KEY") String aKey,
                            @Path("pid") int pid,
                            @Body OnOrOffShelfV3 productBaseInfo);

    /**
     * Store-scoped shelf update on the same path that putProduct writes, sending only an
     * OnOrOffShelf body.
     */
    @PUT("agents/{aid}/stores/{sid}/products/{pid}")
    Call<Void> onOrOffShelf(@Header("X-API-KEY") String aKey,
                            @Path("aid") int aid,
                            @Path("sid") int sid,
                            @Path("pid") int pid,
                            @Body OnOrOffShelf productBaseInfo);

    /**
     * Sends the map as form fields, and is kept apart from the next overload by its HashMap
     * parameter type.
     */
    @FormUrlEncoded
    @PUT("agent/products/{pid}")
    Observable<Response<Void>> putRxProduct(@Header("X-API-KEY") String aKey,
                                      @Path("pid") int pid,
                                      @FieldMap HashMap<String, Object> map);

    /**
     * Same route as the form-encoded putRxProduct, but the whole ProductBaseInfoWithSoldv2 goes
     * through the body converter.
     */
    @PUT("agent/products/{pid}")
    Observable<Response<Void>> putRxProduct(@Header("X-API-KEY") String aKey,
                                      @Path("pid") int pid,
                                      @Body ProductBaseInfoWithSoldv2 request);

    /**
     * 查询商品信息
     */
    @GET("agents/{aid}/stores/{sid}/products/{pid}")
    Call<ProductWithSpec> getProduct(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                     @Path("sid") int sid, @Path("pid") int pid);

    /**
     * Wrapping the result in Response lets the subscriber read the status and headers of a failed
     * lookup.
     */
    @GET("agents/{aid}/stores/{sid}/products/{pid}")
    Observable<Response<ProductWithSpec>> getRxProduct(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                                       @Path("sid") int sid, @Path("pid") int pid);

    /**
     * Lists products across the agent without store ids in the path, and the map supplies all
     * query parameters.
     */
    @GET("agent/products")
    Observable<Response<List<ProductWithSpec>>> getRxProducts(@Header("X-API-KEY") String aKey, @QueryMap Map<String, Object> map);

    /**
     * Same path as postProductV2, but sends a converted body instead of form fields.
     */
    @POST("agents/{aid}/stores/{sid}/products")
    Call<Product> postProduct(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                              @Path("sid") int sid, @Body ProductBaseInfo productBaseInfo);

    /**
     * Only this route starts with v2, resolved relative to the same base URL as the others.
     */
    @GET("v2/agents/{aid}/stores/{sid}/products/{pid}/images")
    Call<List<ImageOrVideoBean>> getImages(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                           @Path("sid") int sid, @Path("pid") int pid);

    /**
     * 删除图片
     */
    @DELETE("agents/{aid}/stores/{sid}/products/{pid}/images/{iid}")
    Call<Void> deleteImage(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                           @Path("sid") int sid, @Path("pid") int pid, @Path("iid") int iid);

    @Multipart
    @POST("agents/{aid}/stores/{sid}/products/{pid}/images")
    Call<ImageOrVideoBean> uploadImageWithPart(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                               @Path("sid") int sid, @Path("pid") int pid,
                                               @Part MultipartBody.Part photo);

    /**
     * Adds a second part named cover, whose RequestBody holds the cover flag or value sent with
     * the image.
     */
    @Multipart
    @POST("agent/products/{pid}/images")
    Call<ImageOrVideoBean> uploadImageWithPartV2(@Header("X-API-KEY") String aKey,
                                             @Path("pid") int pid,
                                             @Part MultipartBody.Part photo,
                                             @Part("cover") RequestBody cover);

    /**
     * Sends one file part to the product's cover endpoint, and the reply carries no body.
     */
    @Multipart
    @POST("agents/{aid}/stores/{sid}/products/{pid}/cover")
    Observable<Response<Void>> postProductCover(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                                @Path("sid") int sid, @Path("pid") int pid, @Part MultipartBody.Part file);

    /**
     * Rx form of uploadImageWithPart, and it returns the created image's record inside the
     * Response.
     */
    @Multipart
    @POST("agents/{aid}/stores/{sid}/products/{pid}/images")
    Observable<Response<ImageOrVideoBean>> uploadRxImageWithPart(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                                                 @Path("sid") int sid, @Path("pid") int pid,
                                                                 @Part MultipartBody.Part photo);

    /**
     * Sends the video file and a role part, both named by the parts themselves.
     */
    @Multipart
    @POST("agents/{aid}/stores/{sid}/products/{pid}/videos")
    Call<ImageOrVideoBean> postProductVideo(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                            @Path("sid") int sid, @Path("pid") int pid,
                                            @Part MultipartBody.Part file, @Part MultipartBody.Part role);

    /**
     * Sends the chosen image id as the form field iid.
     */
    @FormUrlEncoded
    @PUT("agents/{aid}/stores/{sid}/products/{pid}/default-image")
    Call<Void> putDefaultImg(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                             @Path("sid") int sid, @Path("pid") int pid, @Field("iid") int iid);

    /**
     * Rx form of putDefaultImg.
     */
    @FormUrlEncoded
    @PUT("agents/{aid}/stores/{sid}/products/{pid}/default-image")
    Observable<Response<Void>> putRxDefaultImg(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                               @Path("sid") int sid, @Path("pid") int pid, @Field("iid") int iid);

    /**
     * 获取商品默认图
     */
    @GET("agents/{aid}/stores/{sid}/products/{pid}/default-image")
    Call<ImageOrVideoBean> getDefaultImg(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                         @Path("sid") int sid, @Path("pid") int pid);

    /**
     * Rx form of getDefaultImg.
     */
    @GET("agents/{aid}/stores/{sid}/products/{pid}/default-image")
    Observable<Response<ImageOrVideoBean>> getRxDefaultImg(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                                           @Path("sid") int sid, @Path("pid") int pid);

    /**
     * Sends a body-less PUT to agent/products/{pid}.
     */
    @PUT("agent/products/{pid}")
    Observable<Response<Void>> putRxProduct(@Header("X-API-KEY") String aKey, @Path("pid") int pid);

    /**
     * Removes one video by its id vid under the product.
     */
    @DELETE("agents/{aid}/stores/{sid}/products/{pid}/videos/{vid}")
    Call<Void> deleteProductVideo(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                  @Path("sid") int sid, @Path("pid") int pid, @Path("vid") int vid);

    /**
     * Rx form of deleteProductVideo.
     */
    @DELETE("agents/{aid}/stores/{sid}/products/{pid}/videos/{vid}")
    Observable<Response<Void>> deleteRxProductVideo(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                                    @Path("sid") int sid, @Path("pid") int pid, @Path("vid") int vid);

    /**
     * Rx form of deleteImage.
     */
    @DELETE("agents/{aid}/stores/{sid}/products/{pid}/images/{iid}")
    Observable<Response<Void>> deleteRxImage(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                             @Path("sid") int sid, @Path("pid") int pid, @Path("iid") int iid);

    /**
     * Rx form of deleteProduct.
     */
    @DELETE("agents/{aid}/stores/{sid}/products/{pid}")
    Observable<Response<Void>> deleteRxProduct(@Header("X-API-KEY") String aKey, @Path("aid") int aid,
                                               @Path("sid") int sid, @Path("pid") int pid);
}
