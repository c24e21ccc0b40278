/*
 * Retrofit interface for walking the region tree by id: a region's children, either as a Call or
 * as an RxJava stream, and its parent.
 */
package com.calvono.qihuo.business.service.region;

import com.calvono.qihuo.dto.region.Region;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RegionService {

    @GET("region/{id}/children")
    Call<List<Region>> getRegionsChildren( @Path("id") int regionId);

    @GET("region/{id}/children")
    Observable<Response<List<Region>>> getRxRegionsChildren(@Path("id") int regionId);

    /**
     * The parent comes back as a single Region, not a list.
     */
    @GET("region/{id}/parent")
    Observable<Response<Region>> getRxRegionsParent(@Path("id") int regionId);
}
