/*
 * Declares Retrofit endpoints for timelines and comments scoped to one user id: following,
 * listing, posting text or multipart media entries, reading and posting comments, and deleting
 * entries or comments. Most methods pass the X-API-KEY header. The form methods send @Field values
 * url-encoded, and the multipart ones send each @Part as its own body section. Several methods
 * share one URL and differ only in the headers, query or body they send.
 */
package com.calvono.qihuo.business.service.timeline.user;

import com.calvono.qihuo.dto.timeline.Comment;
import com.calvono.qihuo.dto.timeline.TimeLine;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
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

public interface UserTimeLineService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments of the base URL, unlike the other methods here whose relative paths are appended to
     * it.
     */
    @FormUrlEncoded
    @POST("/users/{uid}/following")
    Call<Void> postFollowing(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int uId,
            @Field("fuid") int fuId
    );


//    20.获取用户的可见动态列表
    @GET("users/{uid}/timelines")
    Call<List<TimeLine>> getTimeLineSum(
            @Header("X-API-KEY") String X_API_KEY,  @Path("uid") int uId,
            @Query("limit") int limit
    );


    // 获取某个店铺的动态
    // 此处对无登录用户特殊处理
    @GET("users/{uid}/timelines")
    Call<List<TimeLine>> getStoreTimeLines(
            @Path("uid") int uId,
            @Query("page") int page
    );

    //21.获取用户拥有的动态列表
    @GET("users/{uid}/timelines")
    Call<List<TimeLine>> getOwnTimeLines(
            @Header("X-API-KEY") String X_API_KEY,  @Path("uid") int uId,
            @Query("page") int page, @Query("limit") int limit
    );

    /**
     * Text-only post as a url-encoded form to the same URL the multipart methods use; a null
     * content is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("users/{uid}/timelines")
    Call<Void> postSingleTimeLine(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int userId,
            @Field("content") String content
    );

    /**
     * Each text value travels as a named RequestBody part and each element of images as its own
     * part. Retrofit omits any part whose argument is null, so one method can send an image post
     * with null video and cover, or a video post with null or empty images.
     */
    @Multipart
    @POST("users/{uid}/timelines")
    Call<Void> postTimeLine(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int userId,
            @Part("content") RequestBody content,
            @Part("longitude") RequestBody longitude,
            @Part("latitude") RequestBody latitude,
            @Part("locationLabel") RequestBody locationLabel,
            @Part List<MultipartBody.Part> images,
            @Part MultipartBody.Part video,
            @Part MultipartBody.Part cover
    );


    /**
     * Same URL and parts as postTimeLine, but locationLabel comes before the coordinates and video
     * and cover come before images; Retrofit writes parts in parameter order, so only their order
     * in the body differs.
     */
    @Multipart
    @POST("users/{uid}/timelines")
    Call<Void> postTimeLine_(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int userId,
            @Part("content") RequestBody content,
            @Part("locationLabel") RequestBody locationLabel,
            @Part("longitude") RequestBody longitude,
            @Part("latitude") RequestBody latitude,
            @Part MultipartBody.Part video,
            @Part MultipartBody.Part cover,
            @Part List<MultipartBody.Part> images
    );


    //12 发布视频动态
    @Multipart
    @POST("users/{uid}/timelines")
    Call<Void> postTimeLineWithVideo(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int userId,
            @Part("content") RequestBody content,
            @Part MultipartBody.Part video,
            @Part MultipartBody.Part cover
    );


    //14.获取某时间动态的评论
    @GET("users/{uid}/timelinecomments")
    Call<List<Comment>> getTimeLineComments(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int userId
    );

    /**
     * The id is a separate path segment after timelinecomments, e.g.
     * tid 7 gives users/3/timelinecomments/7.
     */
    @GET("users/{uid}/timelinecomments/{tid}")
    Call<Comment> getTimeLineComment(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int userId,
            @Path("tid") int tId
    );

    //    15.评论时间线条目
    @FormUrlEncoded
    @POST("users/{uid}/timelines/{tid}/timelinecomments")
    Call<Void> postTimeLineComment1(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int userId,
            @Path("tid") int tId, @Field("content") String content
    );

    /**
     * tuid is an Integer so it can be null; Retrofit then leaves that field out and the request
     * matches postTimeLineComment1.
     */
    @FormUrlEncoded
    @POST("users/{uid}/timelines/{tid}/timelinecomments")
    Call<Void> postTimeLineComment2(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int userId,
            @Path("tid") int tId,
            @Field("content") String content, @Field("tuid") Integer tuId
    );

    /**
     * Deletes a timeline.
     */
    @DELETE("users/{uid}/timelines/{tid}")
    Call<Void> deleteTimeLine(
            @Header("X-API-KEY") String X_API_KEY,
            @Path("uid") int userId, @Path("tid") int tId
    );

    /**
     * 删除评论
     * @param X_API_KEY header
     * @param uId userId
     * @param tId 动态Id
     * @param tcId 评论Id
     * @return 结果
     */
    @DELETE("users/{uid}/timelines/{tid}/timelinecomments/{tcid}")
    Call<Void> deleteTimeLineComment(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int uId,
            @Path("tid") int tId, @Path("tcid") int tcId
    );

}
