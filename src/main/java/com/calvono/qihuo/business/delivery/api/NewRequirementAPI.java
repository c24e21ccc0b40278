/*
 * Retrofit endpoint declarations for requirements, their media uploads and the fulfillments that
 * answer them. Paths are relative, so each call goes to the base URL of whatever Retrofit instance
 * builds this interface. Most methods return an Observable of Response, so callers read the HTTP
 * status themselves rather than getting an error for a non-2xx reply. Calls that act for a user
 * send the access token in the X-API-KEY header.
 */
package com.calvono.qihuo.business.delivery.api;

import com.calvono.qihuo.business.delivery.dto.BusinessNewRequirement;
import com.calvono.qihuo.business.delivery.dto.NewRequirement;
import com.calvono.qihuo.business.delivery.dto.NewRequirementDetail;
import com.calvono.qihuo.business.delivery.dto.RequireBaseInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NewRequirementAPI {
    /**
     * 获取需求列表
     *
     * @param page
     * @param limit
     * @return
     */
    @GET("new-requirements")
    Observable<Response<List<NewRequirement>>> getRequirements(@Query("page") int page, @Query("limit") int limit);

    /**
     * 获取某人的需求列表
     *
     * @param page
     * @param limit
     * @return
     */
    @GET("users/{uid}/new-requirements")
    Observable<Response<List<NewRequirement>>> getUserRequirements(@Header("X-API-KEY") String accessToken, @Path("uid") int uid,
                                                                   @Query("page") int page, @Query("limit") int limit);

    /**
     * Same detail type as getRequirement, but reached through the owning user's path and sent with
     * the user's token.
     */
    @GET("users/{uid}/new-requirements/{rid}")
    Observable<Response<NewRequirementDetail>> getUserRequirement(@Header("X-API-KEY") String accessToken, @Path("uid") int uid,
                                                                  @Path("rid") int rid);

    @GET("new-requirements/{rid}")
    Observable<Response<NewRequirementDetail>> getRequirement(@Path("rid") int rid);

    @DELETE("users/{uid}/new-requirements/{rid}")
    Observable<Response<Void>> deleteRequirement(@Header("X-API-KEY") String accessToken, @Path("uid") int uid,
                                                 @Path("rid") int rid);

    /**
     * Multipart upload: the caller builds the MultipartBody.Part, including its form name and
     * media type.
     */
    @Multipart
    @POST("users/{uid}/new-requirements/{rid}/videos")
    Observable<Response<Void>> postVideo(@Header("X-API-KEY") String accessToken, @Path("uid") int uid, @Path("rid") int rid, @Part MultipartBody.Part part);

    /**
     * Returns a plain Call, not an Observable, so nothing is sent until the caller executes or
     * enqueues it.
     */
    @Multipart
    @POST("users/{uid}/new-requirements/{rid}/images")
    Call<Void> postImage(@Header("X-API-KEY") String accessToken, @Path("uid") int uid, @Path("rid") int rid, @Part MultipartBody.Part part);

    /**
     * The RequireBaseInfo body is serialized by the Retrofit instance's converter, and the created
     * requirement comes back in the response.
     */
    @POST("users/{uid}/new-requirements")
    Observable<Response<NewRequirement>> postRequirement(@Header("X-API-KEY") String accessToken, @Path("uid") int uid, @Body RequireBaseInfo requireBaseInfo);

    /**
     * Form-encoded: uid and product_id are sent as form fields, not in the path.
     */
    @FormUrlEncoded
    @POST("new-requirements/{rid}/new-fulfillments")
    Observable<Response<Void>> postFulfillment(@Header("X-API-KEY") String accessToken, @Path("rid") int rid, @Field("uid") int uid, @Field("product_id") int pid);

    //某人需求的所有响应方
    @GET("new-requirements/users/{uid}")
    Observable<Response<BusinessNewRequirement>> getUserRequirementsByBusiness(@Header("X-API-KEY") String accessToken, @Path("uid") int uid);

    /**
     * A plain DELETE annotation does not allow a body, so the HTTP annotation with hasBody set is
     * used to carry the form-encoded uid field.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "new-requirements/new-fulfillments/{fid}", hasBody = true)
    Observable<Response<Void>> deleteFulfillment(@Header("X-API-KEY") String accessToken, @Path("fid") int fid, @Field("uid") int uid);
}
