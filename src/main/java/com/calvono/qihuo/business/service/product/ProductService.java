/*
 * Declares the Retrofit product API: listing, recommended products, single-product fetch, create,
 * update, shelf toggling, delete, and image, video, cover and default-image handling under
 * stores/{sid}/products/{pid}. The string constants are query and form keys that callers put into
 * the HashMap parameters. Because interface fields are compile-time constants, they can also
 * appear inside annotations, as OwnStoreService does. Many operations exist as both a Call and an
 * Observable of the full Response. With the Observable form, non-2xx replies arrive as Response
 * values, while network failures still go to onError.
 */
package com.calvono.qihuo.business.service.product;

import com.calvono.qihuo.dto.OnOrOffShelf;
import com.calvono.qihuo.dto.ProductBaseInfoWithSold;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.product.ProductBaseInfo;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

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

public interface ProductService {
    /**
     * Query-map keys whose values are the literal parameter names the server receives; for
     * example, map.put(KEYWORD, "shoe") adds keyword=shoe to the URL.
     */
    String KEYWORD = "keyword";
    String IDS = "ids";
    String STORE_ID = "store_id";
    String IS_SOLD = "is_sold";
    String VISIT = "visit";
    String CATEGORY_ID = "category_id";
    String SIZE = "size";
    String COLOR = "color";
    String MATERIAL = "material";
    String price = "price";
    String CREATED_AT = "created_at";
    String SORT_BY = "sort_by";
    String ORDER = "order";
    String UPDATED_AT = "updated_at";
    String PAGE = "page";
    String LIMIT = "limit";
    String IS_SALEABLE = "is_saleable";
    String SPEC_ID = "spec_id";
    /**
     * Indexed keys let one query map carry several spec_id values at once, such as spec_id[0] and
     * spec_id[1]. Retrofit percent-encodes the brackets, because the map is not marked encoded.
     */
    String SPEC_ID_0 = "spec_id[0]";
    String SPEC_ID_1 = "spec_id[1]";
    String SPEC_ID_2 = "spec_id[2]";
    String PRICE_MIN = "price_min";
    String PRICE_MAX = "price_max";
    String WAREHOUSE = "warehouse";
    String GRADE_ID = "grade_id";
    String NEGOTIABLE = "negotiable";
    String NEGOTIABLE_LABEL = "negotiable_label";

    String FILED_BASE_SIZE = "base_size";
    String FILED_CATEGORY_ID = "category_id";
    String FILED_COVER_IMAGE_ID = "cover_image_id";
    String FILED_DESCRIPTION = "description";
    String FILED_IS_SOLD = "is_sold";
    String FILED_PN = "pn";
    String FILED_PRICE = "price";
    String FILED_REGION_ID = "region_id";
    String FILED_REMARK = "remark";
    String FILED_SHORT_DESCRIPTION = "short_description";
    String FILED_SIZE = "size";
    String FILED_SPEC_ID = "spec_id";
    String FILED_TITLE = "title";

    /**
     * Direction strings rather than keys; for example, map.put(ORDER, desc) with map.put(SORT_BY,
     * CREATED_AT) sends order=DESC and sort_by=created_at.
     */
    String asc = "ASC";
    String desc = "DESC";

    @GET("products")
    Call<List<Product>> getAll(@Header(value = "X-API-KEY") String XAPIKEY,
                               @Query("page") int mPage,
                               @Query("limit") int limit,
                               @Query("is_saleable") boolean is_saleable,
                               @Query("is_sold") boolean is_sold);

    /**
     * The parameter is declared as HashMap, so callers must pass a HashMap instance. An empty map
     * sends the request with no query string.
     */
    @GET("products")
    Call<List<Product>> getAll(@Header(value = "X-API-KEY") String XAPIKEY,
                               @QueryMap HashMap<String, Object> map);

    @GET("products")
    Observable<Response<List<Product>>> getRxAll(@Header(value = "X-API-KEY") String XAPIKEY,
                                                 @QueryMap HashMap<String, Object> map);

    /**
     * Unlike the other list calls, this sends no X-API-KEY header, only page and limit.
     */
    @GET("products")
    Observable<Response<List<Product>>> getRxAll(@Query("page") int mPage,
                                                 @Query("limit") int limit);

    /**
     * exclude_own_store_products is boxed, so passing null leaves that parameter out. ids is a
     * single string, so several ids must already be combined into it before the call.
     */
    @GET("products")
    Call<List<Product>> getAllFavors(@Header(value = "X-API-KEY") String XAPIKEY,
                                     @Query("exclude_own_store_products") Integer exclude_own_store_products,
                                     @Query("ids") String ids);


    /**
     * No header is sent, and the map entries are the only query parameters.
     */
    @GET("recommended-products")
    Observable<Response<List<Product>>> getRxrecommendProducts(@QueryMap HashMap<String, Object> integerHashMap);


    @GET("products/{id}")
    Call<ProductWithSpec> get(@Header(value = "X-API-KEY") String XAPIKEY,
                              @Path("id") int product_id);

    @GET("products/{id}")
    Observable<Response<ProductWithSpec>> getRxProduct(@Path("id") int product_id);

    /**
     * Void means the response body is discarded; success is read only from the status.
     */
    @PUT("products/{id}")
    Call<Void> updateProduct(@Header(value = "X-API-KEY") String XAPIKEY,
                             @Path("id") int product_id,
                             @Body ProductBaseInfoWithSold productBaseInfoWithSold);

    /**
     * Same PUT path as updateProduct; only the body type serialized by the configured converter
     * differs.
     */
    @PUT("products/{id}")
    Call<Void> onOrOffShelf(@Header(value = "X-API-KEY") String XAPIKEY,
                            @Path("id") int product_id,
                            @Body OnOrOffShelf productBaseInfoWithSold);

    @POST("stores/{id}/products")
    Call<Product> postProduct(@Header(value = "X-API-KEY") String XAPIKEY,
                              @Path("id") int store_id,
                              @Body ProductBaseInfo productBaseInfo);

    @FormUrlEncoded
    @POST("stores/{id}/products")
    Call<Product> postProductV2(@Header(value = "X-API-KEY") String XAPIKEY,
                                @Path("id") int store_id,
                                @FieldMap HashMap<String, Object> map);

    @POST("stores/{id}/products")
    Observable<Response<Product>> postRxProduct(@Header(value = "X-API-KEY") String XAPIKEY,
                                                @Path("id") int store_id,
                                                @Body ProductBaseInfo productBaseInfo);

    /**
     * Overloads the postRxProduct above by parameter type, so passing a HashMap selects the
     * form-encoded request.
     */
    @FormUrlEncoded
    @POST("stores/{id}/products")
    Observable<Response<Product>> postRxProduct(@Header(value = "X-API-KEY") String XAPIKEY,
                                                @Path("id") int store_id,
                                                @FieldMap HashMap<String, Object> fieldMap);

    @DELETE("stores/{sid}/products/{pid}")
    Call<Void> deleteProduct(@Header(value = "X-API-KEY") String XAPIKEY,
                             @Path("sid") int storeId,
                             @Path("pid") int productId);

    @DELETE("stores/{sid}/products/{pid}")
    Observable<Response<Void>> deleteRxProduct(@Header(value = "X-API-KEY") String XAPIKEY,
                                               @Path("sid") int storeId,
                                               @Path("pid") int productId);

    @Multipart
    @POST("stores/{sid}/products/{pid}/cover")
    Observable<Response<Void>> postProductCover(@Header(value = "X-API-KEY") String XAPIKEY,
                                                @Path("sid") int storeId,
                                                @Path("pid") int productId,
                                                @Part MultipartBody.Part cover);

    /**
     * Relative paths resolve against the Retrofit base URL; for example, a base ending in /api/
     * gives /api/v2/stores/{sid}/products/{pid}/images.
     */
    @Multipart
    @POST("v2/stores/{sid}/products/{pid}/images")
    Call<ImageOrVideoBean> uploadImageWithPart(@Header(value = "X-API-KEY") String XAPIKEY,
                                               @Path("sid") int storeId,
                                               @Path("pid") int productId,
                                               @Part MultipartBody.Part image);

    /**
     * Addresses the product without a store id and adds a second part named cover from the
     * RequestBody. The image and the cover field therefore travel in one multipart request.
     */
    @Multipart
    @POST("store/products/{pid}/images")
    Call<ImageOrVideoBean> uploadImageWithPartV2(@Header(value = "X-API-KEY") String XAPIKEY,
                                                 @Path("pid") int productId,
                                                 @Part MultipartBody.Part image,
                                                 @Part("cover") RequestBody cover);

    @Multipart
    @POST("v2/stores/{sid}/products/{pid}/images")
    Observable<Response<ImageOrVideoBean>> uploadRxImageWithPart(@Header(value = "X-API-KEY") String XAPIKEY,
                                                                 @Path("sid") int storeId,
                                                                 @Path("pid") int productId,
                                                                 @Part MultipartBody.Part image);


    /**
     * 获取图片列表
     */
    @GET("products/{id}/images")
    Observable<Response<List<ImageOrVideoBean>>> getImages(@Path("id") int productId);


    /**
     * The three ids fill the path in order; for example, storeId 3, productId 10 and imageId 7
     * give stores/3/products/10/images/7.
     */
    @DELETE("stores/{sid}/products/{pid}/images/{iid}")
    Call<Void> deleteProductImage(@Header(value = "X-API-KEY") String XAPIKEY,
                                  @Path("sid") int storeId,
                                  @Path("pid") int productId,
                                  @Path("iid") int imageId);

    @DELETE("stores/{sid}/products/{pid}/images/{iid}")
    Observable<Response<Void>> deleteRxImage(@Header(value = "X-API-KEY") String XAPIKEY,
                                             @Path("sid") int storeId,
                                             @Path("pid") int productId,
                                             @Path("iid") int imageId);


    /**
     * Sends the video file and its cover as two parts of one multipart request.
     */
    @Multipart
    @POST("stores/{sid}/products/{pid}/videos")
    Call<ImageOrVideoBean> postProductVideo(@Header(value = "X-API-KEY") String XAPIKEY,
                                            @Path("sid") int storeId,
                                            @Path("pid") int productId,
                                            @Part MultipartBody.Part file,
                                            @Part MultipartBody.Part cover);

    @DELETE("stores/{sid}/products/{pid}/videos/{vid}")
    Call<Void> deleteProductVideo(@Header(value = "X-API-KEY") String XAPIKEY,
                                  @Path("sid") int storeId,
                                  @Path("pid") int productId,
                                  @Path("vid") int videoId);

    @DELETE("stores/{sid}/products/{pid}/videos/{vid}")
    Observable<Response<Void>> deleteRxProductVideo(@Header(value = "X-API-KEY") String XAPIKEY,
                                                    @Path("sid") int storeId,
                                                    @Path("pid") int productId,
                                                    @Path("vid") int videoId);


    //缺省图
    @GET("stores/{sid}/products/{pid}/default-image")
    Call<ImageOrVideoBean> getDefaultImg(@Header(value = "X-API-KEY") String XAPIKEY,
                                         @Path("sid") int storeId, @Path("pid") int pid);

    /**
     * The chosen image id travels as the form field iid in the PUT body, not in the path. The same
     * path answers GET in getDefaultImg.
     */
    @FormUrlEncoded
    @PUT("stores/{sid}/products/{pid}/default-image")
    Observable<Response<Void>> putRxDefaultImage(@Header(value = "X-API-KEY") String XAPIKEY,
                                                 @Path("sid") int storeId,
                                                 @Path("pid") int productId,
                                                 @Field("iid") int imageId);

    /**
     * Same request as putRxDefaultImage; the int passed as initialImagesBean is sent as iid.
     */
    @FormUrlEncoded
    @PUT("stores/{sid}/products/{pid}/default-image")
    Call<Void> putDefaultImage(@Header(value = "X-API-KEY") String XAPIKEY,
                               @Path("sid") int storeId, @Path("pid") int pid,
                               @Field("iid") int initialImagesBean);

    @GET("stores/{sid}/products/{pid}/default-image")
    Observable<Response<ImageOrVideoBean>> getRxDefaultImg(@Header(value = "X-API-KEY") String XAPIKEY,
                                                           @Path("sid") int storeId, @Path("pid") int pid);
}
