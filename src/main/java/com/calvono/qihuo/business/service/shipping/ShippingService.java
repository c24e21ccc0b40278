/*
 * Retrofit endpoint declarations for a store's shipping templates: listing them, reading one,
 * creating, updating, enabling or disabling, deleting, and reading a template's fee for a region.
 * Retrofit generates the implementation, and each method only describes one HTTP request. Call
 * methods send when executed or enqueued; Observable methods send on subscription. Every create,
 * update and delete method carries the user key in the X-API-KEY header, while the read methods
 * send none. Callers build a HashMap for the @FieldMap methods, and Retrofit turns each entry into
 * one url-encoded form field.
 */
package com.calvono.qihuo.business.service.shipping;

import com.calvono.qihuo.dto.shipping.Fee;
import com.calvono.qihuo.dto.shipping.Shipping;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 物流接口
 */
public interface ShippingService {

    /**
     * Snake_case names in the style of the form fields; since each params map key becomes a field
     * name, these constants can serve as those keys.
     */
    String TITLE = "title";
    String DESCRIPTION = "description";
    String SAME_PROVINCE_FEE = "same_province_fee";
    String DIFFERENCE_PROVINCE_FEE = "difference_province_fee";

    /**
     * Because the Observable emits a Response, a non-2xx status arrives as a value whose code the
     * caller must check; only transport or conversion failures reach onError.
     */
    @GET("stores/{id}/shippings")
    Observable<Response<List<Shipping>>> getStoreShippings(@Path("id") int id,
                                                           @Query("page") int page,
                                                           @Query("limit") int limit);

    /**
     * Overload of the paged method on the same URL that filters by enabled instead of page; Java
     * picks it by the boolean third argument, so getStoreShippings(id, 1, 20) still resolves to
     * the paged Rx version.
     */
    @GET("stores/{id}/shippings")
    Call<List<Shipping>> getStoreShippings(@Path("id") int id,
                                           @Query("limit") int limit,
                                           @Query("enabled") boolean enabled);


    /**
     * Sends the same paged request as the Rx overload above, but returns a Call whose body is the
     * list itself.
     */
    @GET("stores/{id}/shippings")
    Call<List<Shipping>> getStoreShippingsV2(@Path("id") int id,
                                             @Query("page") int page,
                                             @Query("limit") int limit);

    /**
     * Form-encoded POST that creates a template from the params map; Void means the caller only
     * learns success from the status code.
     */
    @FormUrlEncoded
    @POST("stores/{id}/shippings")
    Call<Void> postStoreShippings(@Header("X-API-KEY") String api_key,
                                      @Path("id") int id,
                                      @FieldMap HashMap<String, Object> params);


    @GET("stores/{sid}/shippings/{spid}")
    Call<Shipping> getStoreShipping(@Path("sid") int sid, @Path("spid") int spid);

    /**
     * Both ids go into the URL path, so the template is addressed under its store.
     */
    @DELETE("stores/{sid}/shippings/{spid}")
    Observable<Response<Void>> deleteShipping(@Header("X-API-KEY") String api_key,
                                              @Path("sid") int sid,
                                              @Path("spid") int spid);

    @FormUrlEncoded
    @PUT("stores/{sid}/shippings/{spid}")
    Call<Void> putStoreShipping(@Header("X-API-KEY") String api_key,
                                @Path("sid") int sid,
                                @Path("spid") int spid,
                                @FieldMap HashMap<String, Object> params);

    /**
     * Same URL and verb as putStoreShipping, but the form holds only is_enabled; with a null
     * Boolean, Retrofit leaves that field out.
     */
    @FormUrlEncoded
    @PUT("stores/{sid}/shippings/{spid}")
    Observable<Response<Void>> putStoreShippingStatus(@Header("X-API-KEY") String api_key,
                                                      @Path("sid") int sid,
                                                      @Path("spid") int spid,
                                                      @Field("is_enabled") Boolean isEnabled);

    /**
     * Looks up the fee of one template for one region, both given as path ids.
     */
    @GET("shippings/{shippingId}/region/{regionId}/fee")
    Call<Fee> getShippingFee(@Path("shippingId") int shippingId, @Path("regionId") int regionId);
}
