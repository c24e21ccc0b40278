/*
 * Retrofit declarations for a user's saved product subscriptions: listing them, paging through
 * each one's matching products, and creating, updating and deleting one. Each request carries the
 * user key in the X-API-KEY header and the user id in the path. Create and update send the
 * caller's map as url-encoded form fields, one per entry, so the constants here serve as its keys.
 */
package com.calvono.qihuo.business.service.subscription;

import com.calvono.qihuo.dto.subscription.SubscriptProduct;
import com.calvono.qihuo.dto.subscription.Subscription;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SubScriptService {
    /**
     * Filter keys for the subscription form map; the names suggest region, category, size, colour
     * and material ids plus a price range.
     */
    String REGION_ID = "region_id";
    String CATEGORY_ID = "category_id";
    String SIZE_ID = "size_id";
    String COLOR_ID = "color_id";
    String MATERIAL_ID = "material_id";
    String PRICE_MIN = "price_min";
    String PRICE_MAX = "price_max";

    /**
     * Candidate sort_by values for getSubscriptionProducts.
     */
    String query_id = "id";
    String query_price = "price";
    String query_updated_at = "updated_at";
    String query_is_recommended = "is_recommended";

    @GET("users/{uid}/subscriptions")
    Call<List<Subscription>> getSubscriptions(@Header("X-API-KEY") String api_key,
                                              @Path("uid") int uid);

    /**
     * The int page and limit are always sent; sort_by is dropped from the URL when null.
     */
    @GET("users/{uid}/subscriptions/{sid}/products")
    Call<List<SubscriptProduct>> getSubscriptionProducts(@Header("X-API-KEY") String api_key,
                                                         @Path("uid") int uid,
                                                         @Path("sid") int sid,
                                                         @Query("page") int page,
                                                         @Query("limit") int limit,
                                                         @Query("sort_by") String sort_by);

    @FormUrlEncoded
    @POST("users/{uid}/subscriptions")
    Call<Void> postSubscription(@Header("X-API-KEY") String api_key, @Path("uid") int uid, @FieldMap Map<String, Object> map);

    /**
     * 更新subscription
     *
     * @param api_key user解析的key
     * @param uid     user的id
     * @param sid     subscription的id
     * @param map     subscription的参数
     */
    @FormUrlEncoded
    @PUT("users/{uid}/subscriptions/{sid}")
    Call<Void> putSubscription(@Header("X-API-KEY") String api_key,
                               @Path("uid") int uid,
                               @Path("sid") int sid,
                               @FieldMap Map<String, Object> map);


    /**
     * Deletes one subscription by user id and subscription id; Void means success shows only in
     * the status code.
     */
    @DELETE("users/{uid}/subscriptions/{sid}")
    Call<Void> deleteSubscription(@Header("X-API-KEY") String api_key,
                                  @Path("uid") int uid,
                                  @Path("sid") int sid);
}
