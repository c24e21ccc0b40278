/*
 * Retrofit interface for a signed-in user's requirements and the fulfillments answering them:
 * listing, posting with text and media, deleting, and reading or posting comments. Every write,
 * and the user's own requirement list, sends the token in the X-API-KEY header; the comment reads
 * send none. Multipart posts take text as RequestBody parts named by the shared constants, while
 * images and video arrive as prebuilt MultipartBody.Part values.
 */
package com.calvono.qihuo.business.service.requirement;

import com.calvono.qihuo.dto.requirement.Requirement;
import com.calvono.qihuo.dto.timeline.Comment;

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

public interface UserRequirementService {

    /**
     * Paged list for user uid; page and limit are sent as query parameters.
     */
    @GET("users/{uid}/requirements")
    Call<List<Requirement>> getRequirements(@Header("X-API-KEY") String token, @Path("uid") int id,
                                            @Query("page") int page, @Query("limit") int limit);

    /**
     * Part and field names shared by the requirement and fulfillment posts; renaming one changes
     * the name the server receives.
     */
    String POST_CONTENT = "content";
    String POST_RELATED_PRODUCT = "related_product";

    @Multipart
    @POST("v2/users/{uid}/requirements")
    Call<Void> postRequirementV2(@Header("X-API-KEY") String token, @Path("uid") int id,
                                 @Part(POST_CONTENT) RequestBody content, @Part List<MultipartBody.Part> images, @Part MultipartBody.Part video, @Part MultipartBody.Part videoThumb);

    /**
     * Constants declared in an interface are implicitly public static final, so callers can read
     * these directly.
     */
    String POST_VIDEO = "video";
    String POST_VIDEO_THUMB = "video_thumb";

    /**
     * Form-encoded variant with text only; the related product id travels as a field, and a null
     * relatedProduct is omitted from the body.
     */
    @FormUrlEncoded
    @POST("users/{uid}/requirements/{rid}/fulfillments")
    Call<Void> postFuifillmentV1(@Header("X-API-KEY") String token, @Path("uid") int uid,
                                 @Path("rid") int rid, @Field(POST_CONTENT) String content, @Field(POST_RELATED_PRODUCT) Integer relatedProduct);

    /**
     * Multipart variant adding images and video; relatedProduct is a RequestBody part here, so the
     * caller turns the id into text first. The Observable of Response delivers error statuses as
     * values to check.
     */
    @Multipart
    @POST("users/{uid}/requirements/{rid}/fulfillments")
    Observable<Response<Void>> postFuifillmentV3(@Header("X-API-KEY") String token, @Path("uid") int uid, @Path("rid") int rid,
                                                 @Part(POST_CONTENT) RequestBody content, @Part(POST_RELATED_PRODUCT) RequestBody relatedProduct,
                                                 @Part List<MultipartBody.Part> images, @Part MultipartBody.Part video, @Part MultipartBody.Part videoThumb
    );

    /**
     * Same endpoint without images or a related product.
     */
    @Multipart
    @POST("users/{uid}/requirements/{rid}/fulfillments")
    Call<Void> postFuifillmentV4(@Header("X-API-KEY") String token, @Path("uid") int uid, @Path("rid") int rid,
                                 @Part(POST_CONTENT) RequestBody content,
                                 @Part MultipartBody.Part video, @Part MultipartBody.Part videoThumb
    );

    /**
     * The path carries both the owner's user id and the requirement id.
     */
    @DELETE("users/{uid}/requirements/{rid}")
    Call<Void> deleteRequirement(@Header("X-API-KEY") String token, @Path("uid") int userId,
                                 @Path("rid") int rid);

    /**
     * Addresses the fulfillment under its user and requirement, so all three ids must match.
     */
    @DELETE("users/{uid}/requirements/{rid}/fulfillments/{fid}")
    Call<Void> deleteFulfillment(@Header("X-API-KEY") String token, @Path("uid") int userId,
                                 @Path("rid") int rid, @Path("fid") int fid);

    /**
     * Comment deletions address the comment under its parent fulfillment or requirement, without a
     * user id.
     */
    @DELETE("fulfillments/{fid}/comments/{cid}")
    Call<Void> deleteFulfillmentComment(@Header("X-API-KEY") String token, @Path("fid") int fid,
                                        @Path("cid") int cid);

    @DELETE("requirements/{rid}/comments/{cid}")
    Call<Void> deleteRequirementComment(@Header("X-API-KEY") String token, @Path("rid") int rid,
                                        @Path("cid") int cid);

    /**
     * Sends only page and no limit, so the page size is set by the server.
     */
    @GET("requirements/{rid}/comments")
    Call<List<Comment>> getRequirementComments(@Path("rid") int rid, @Query("page") int page);

    /**
     * Overload without a reply target.
     */
    @FormUrlEncoded
    @POST("requirements/{rid}/comments")
    Call<Void> postRequirementComment(@Header("X-API-KEY") String token, @Path("rid") int rid, @Field("content") String content);

    /**
     * Adds tuid as a form field; since Retrofit drops null fields, passing null matches the
     * shorter overload.
     */
    @FormUrlEncoded
    @POST("requirements/{rid}/comments")
    Call<Void> postRequirementComment(@Header("X-API-KEY") String token, @Path("rid") int rid, @Field("content") String content, @Field("tuid") Integer tuid);

    /**
     * Like the requirement comments, paged by page alone with no token.
     */
    @GET("fulfillments/{fid}/comments")
    Call<List<Comment>> getFulfillmentComments(@Path("fid") int fid, @Query("page") int page);

    @FormUrlEncoded
    @POST("fulfillments/{fid}/comments")
    Call<Void> postFulfillmentComment(@Header("X-API-KEY") String token, @Path("fid") int fid, @Field("content") String content);

    /**
     * tuid overload; a null tuid is omitted just as in postRequirementComment.
     */
    @FormUrlEncoded
    @POST("fulfillments/{fid}/comments")
    Call<Void> postFulfillmentComment(@Header("X-API-KEY") String token, @Path("fid") int fid, @Field("content") String content, @Field("tuid") Integer tuid);
}
