/*
 * Retrofit interface for public requirement and fulfillment data: like info for either kind,
 * posting a like, a paged list of requirements and one requirement's detail. Only the two like
 * posts send a token, in the X-API-KEY header; every read here goes out without one. The
 * requirement list takes page and limit as query parameters, so the caller chooses the page size.
 */
package com.calvono.qihuo.business.service.requirement;

import com.calvono.qihuo.dto.requirement.Requirement;
import com.calvono.qihuo.dto.requirement.RequirementDetail;
import com.calvono.qihuo.dto.timeline.Like;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PublicRequirementService {



    /**
     * 点赞的requirement
     *
     * @param rid
     * @return
     */
    @GET("requirements/{rid}/like")
    Call<Like> getReqLikes(@Path("rid") int rid);


    /**
     * 点赞的fulfillment
     *
     * @param fid
     * @return
     */
    @GET("fulfillments/{fid}/like")
    Call<Like> getFulLikes(@Path("fid") int fid);


    /**
     * 点赞某个requirement
     *
     * @param token
     * @param rid
     * @return
     */
    @POST("requirements/{rid}/like")
    Call<Like> postReqLike(@Header("X-API-KEY") String token, @Path("rid") int rid);

    /**
     * 点赞的某个fulfillment
     *
     * @param token
     * @param fid
     * @return
     */
    @POST("fulfillments/{fid}/like")
    Call<Like> postFulLike(@Header("X-API-KEY") String token, @Path("fid") int fid);


    /**
     * 获取全部deman
     *
     * @param page
     * @param limit
     * @return
     */
    @GET("requirements")
    Call<List<Requirement>> getRequirements(@Query("page") int page, @Query("limit") int limit);

    /**
     * 获取某一个dem详情
     *
     * @param rid
     * @return
     */
    @GET("requirements/{rid}")
    Call<RequirementDetail> getRequirement(@Path("rid") int rid);

    /**
     * Hits the same endpoint as getReqLikes, but as an Observable of Response, so non-2xx statuses
     * reach onNext with the status code instead of surfacing as a thrown HTTP error.
     */
    @GET("requirements/{rid}/like")
    Observable<Response<Like>> getReqLike(@Path("rid") int rid);


}
