/*
 * Declares Retrofit endpoints for timelines under the service's base URL. They cover paged
 * listing, fetching one entry, listing, adding and removing likes, and deleting an entry. Each
 * method only builds a Call, and nothing is sent until the caller runs execute or enqueue on it.
 */
package com.calvono.qihuo.business.service.timeline.common;

import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.dto.timeline.TimeLine;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PublicTimeLineService {

    //1.获取所有动态列表
    @GET("timelines")
    Call<List<TimeLine>> getTimelines(@Query("page") int page, @Query("limit") int limit);

    //2.获取单个动态
    @GET("timelines/{tid}")
    Call<TimeLine> getTimeLine(@Path("tid") int tId);

    //3.获取动态的赞列表
    @GET("timelines/{tid}/like")
    Call<Like> getLikes(@Path("tid") int tId, @Query("page") int page, @Query("limit") int limit);

    /**
     * Overload of getLikes that also sends the X-API-KEY header; Retrofit drops a null header
     * value, so passing null yields the same request as the version above.
     */
    @GET("timelines/{tid}/like")
    Call<Like> getLikes(
            @Header("X-API-KEY") String X_API_KEY,  @Path("tid") int tId,
            @Query("page") int page, @Query("limit") int limit
    );

    //4.赞运营时间线条目；
    @POST("timelines/{tid}/like")
    Call<Like> postLike(@Header("X-API-KEY") String X_API_KEY, @Path("tid") int tId);

    //5.删除任意时间线；
    @DELETE("timelines/{tid}")
    Call<Void> deleteTimeLine(@Header("X-API-KEY") String X_API_KEY, @Path("tid") int tId);

    //6.取消一篇动态的赞
    @DELETE("timelines/{tid}/like")
    Call<Like> deleteLike(@Header("X-API-KEY") String X_API_KEY, @Path("tid") int tId);

}
