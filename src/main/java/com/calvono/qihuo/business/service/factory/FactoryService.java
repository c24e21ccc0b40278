/*
 * Declares Retrofit calls for factory products: paged lists, single reads, likes, comments, a
 * multipart create and deletes. Calls under stores/{sid} and postLike send the X-API-KEY header,
 * while the four reads under factory-products alone send none. The two list calls and
 * deleteDelivery return RxJava Observables of full Responses so subscribers can check status and
 * headers. The rest return Calls to enqueue or execute.
 */
package com.calvono.qihuo.business.service.factory;

import com.calvono.qihuo.dto.factyory.Delivery;
import com.calvono.qihuo.dto.timeline.Comment;
import com.calvono.qihuo.dto.timeline.Like;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FactoryService {

    /**
     * Pages one store's factory products, and the argument named series is what goes out as the
     * limit query value.
     */
    @GET("stores/{sid}/factory-products")
    Observable<Response<List<Delivery>>> getStoreFactoryProducts(@Header("X-API-KEY") String key,
                                                      @Path("sid") int store_id,
                                                      @Query("page") int page,
                                                      @Query("limit") int series);

    @GET("factory-products")
    Observable<Response<List<Delivery>>> getFactoryProducts(@Query("page") int page,
                                                 @Query("limit") int limit);

    @GET("factory-products/{fid}")
    Call<Delivery> getFatoryProduct(@Path("fid") int fid);

    /**
     * GET and POST share this path: the GET pages through likes with series sent as limit, and the
     * POST sends only the key and parses the reply as a Like.
     */
    @GET("factory-products/{fid}/like")
    Call<Like> getLikes(@Path("fid") int fid,
                        @Query("page") int page,
                        @Query("limit") int series);

    @POST("factory-products/{fid}/like")
    Call<Like> postLike(@Header("X-API-KEY") String key,
                        @Path("fid") int fid);

    /**
     * The five text parts are named by their annotations; each element of the image list becomes
     * its own part after the two single images. Retrofit skips null parts, so a missing image can
     * be passed as null.
     */
    @Multipart
    @POST("stores/{sid}/factory-products")
    Call<Void> postFactoryProductV2(@Header("X-API-KEY") String key,
                               @Path("sid") int store_id,
                               @Part("content") RequestBody content,
                               @Part("related_product") RequestBody related_product,
                               @Part("longitude") RequestBody longitude,
                               @Part("latitude") RequestBody latitude,
                               @Part("locationLabel") RequestBody locationLabel,
                               @Part MultipartBody.Part first_image,
                               @Part MultipartBody.Part second_image,
                               @Part List<MultipartBody.Part> third_images);

    @GET("factory-products/{fid}/comments")
    Call<List<Comment>> getFactoryProductComments(@Path("fid") int fid, @Query("page") int page);

    /**
     * tuid is an Integer so it can be null, and Retrofit omits a null field, sending content
     * alone.
     */
    @FormUrlEncoded
    @POST("stores/{sid}/factory-products/{fid}/comments")
    Call<Void> postDeliveryComment(@Header("X-API-KEY") String key,
                                      @Path("sid") int store_id,
                                      @Path("fid") int delivery_id,
                                      @Field("content") String content,
                                      @Field("tuid") Integer tuid);


    /**
     * The comment is found by store, product and comment ids, all placed in the path, and no body
     * is sent.
     */
    @DELETE("stores/{sid}/factory-products/{fid}/comments/{cid}")
    Call<Void> deleteComment(@Header("X-API-KEY") String key,
                             @Path("sid") int store_id,
                             @Path("fid") int delivery_id,
                             @Path("cid") int cid);

    /**
     * Unlike deleteComment, this delete returns an Observable of the Response so the status
     * reaches the subscriber.
     */
    @DELETE("stores/{sid}/factory-products/{fid}")
    Observable<Response<Void>> deleteDelivery(@Header("X-API-KEY") String key,
                                   @Path("sid") int store_id,
                                   @Path("fid") int delivery_id);
}
