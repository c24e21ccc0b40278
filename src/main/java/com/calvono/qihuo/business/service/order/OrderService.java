/*
 * Declares Retrofit endpoints for orders, seen by the buyer under users/{uid} and by the store
 * under stores/{sid}. It covers creating orders in three API versions, reading and deleting them,
 * and updating them by payment or action. It also fetches shipment tracking and lists orders with
 * optional page, limit and state filters. Every call carries the token in the X-API-KEY header.
 * The constants hold action words for the action fields and order state names for the state query.
 */
package com.calvono.qihuo.business.service.order;

import com.calvono.qihuo.dto.order.Express;
import com.calvono.qihuo.dto.order.Order;
import com.calvono.qihuo.dto.order.OrderBaseInfo;
import com.calvono.qihuo.dto.order.OrderBaseInfoV2;
import com.calvono.qihuo.dto.order.OrderV3;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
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

public interface OrderService {
  /**
   * Action words meant for the action field of the putOrder overload.
   */
  String ORDER_CANCEL = "cancel";
  String ORDER_RECEIVE = "receive";

  /**
   * STATE names the query key, and the STATE_ constants are values for it in the state-filtered
   * listings.
   */
  String STATE = "state";
  String STATE_PENDING = "PENDING";
  String STATE_RETURNING = "RETURNING";
  String STATE_RETURNED = "RETURNED";
  String STATE_SHIPPED = "SHIPPED";
  String STATE_SHIPPING = "SHIPPING";
  String STATE_CANCELLED = "CANCELLED";
  String STATE_FINISHED = "FINISHED";

  /**
   * The typed info object is serialized as the request body by the configured converter.
   */
  @POST("users/{id}/orders") Call<Order> postOrder(@Header("X-API-KEY") String token,
      @Path("id") int id, @Body OrderBaseInfo info);

  @POST("v2/users/{id}/orders") Call<Order> postOrderV2(@Header("X-API-KEY") String token,
      @Path("id") int id, @Body OrderBaseInfoV2 info);

  /**
   * Unlike v1 and v2, which send a typed body, v3 sends the map entries as form-encoded fields and
   * returns an OrderV3.
   */
  @FormUrlEncoded
  @POST("v3/users/{id}/orders") Call<OrderV3> postOrderV3(@Header("X-API-KEY") String token, @Path("id") int uid,
      @FieldMap Map<String, Object> info);

  @DELETE("users/{uid}/orders/{oid}") Call<Void> deleteOrder(@Header("X-API-KEY") String token,
      @Path("uid") int uid, @Path("oid") int oid);

  @GET("users/{uid}/orders/{oid}") Call<Order> getOrder(@Header("X-API-KEY") String token,
      @Path("uid") int uid, @Path("oid") int oid);

  /**
   * Two putOrder overloads hit the same path. This one sends payment_id, and the next sends an
   * action string such as ORDER_CANCEL.
   */
  @FormUrlEncoded @PUT("users/{uid}/orders/{oid}") Call<Void> putOrder(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Path("oid") int oid,
      @Field("payment_id") int payment_id);

  @FormUrlEncoded @PUT("users/{uid}/orders/{oid}") Call<Void> putOrder(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Path("oid") int oid,
      @Field("action") String action);

  @GET("users/{uid}/orders/{oid}/express") Call<Express> getExpress(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Path("oid") int oid);

  /**
   * 条件查询订单
   */
  @GET("users/{id}/orders") Call<List<Order>> getTargetOrders(@Header("X-API-KEY") String token,
      @Path("id") int id, @Query("page") int page, @Query("limit") int limit,
      @Query("state") String state);

  /**
   * Omits limit, so no limit parameter is sent.
   */
  @GET("users/{id}/orders") Call<List<Order>> getTargetOrders(@Header("X-API-KEY") String token,
      @Path("id") int id, @Query("page") int page, @Query("state") String state);

  @GET("users/{id}/orders") Call<List<Order>> getAllOrders(@Header("X-API-KEY") String token,
      @Path("id") int id, @Query("page") int page, @Query("limit") int limit);

  @GET("users/{id}/orders") Call<List<Order>> getAllOrders(@Header("X-API-KEY") String token,
      @Path("id") int id, @Query("page") int page);

  /**
   * 条件查询商家订单
   */
  @GET("stores/{id}/orders") Call<List<Order>> getTargetStoreOrders(
      @Header("X-API-KEY") String token, @Path("id") int id, @Query("page") int page,
      @Query("limit") int limit, @Query("state") String state);

  @GET("stores/{id}/orders") Call<List<Order>> getTargetStoreOrders(
      @Header("X-API-KEY") String token, @Path("id") int id, @Query("page") int page,
      @Query("state") String state);

  /**
   * Parameter order here is limit then page, unlike the user listings, so callers passing plain
   * ints must keep them in this order.
   */
  @GET("stores/{id}/orders") Call<List<Order>> getAllStoreOrders(
      @Header("X-API-KEY") String token, @Path("id") int id, @Query("limit") int limit,
      @Query("page") int page);

  /**
   * 商家订单接口
   */
  @GET("stores/{sid}/orders/{oid}") Call<Order> getStoreOrder(@Header("X-API-KEY") String token,
      @Path("sid") int sid, @Path("oid") int oid);

  /**
   * Sends an action together with a tracking_no field, which the orderNo parameter fills.
   */
  @FormUrlEncoded @PUT("stores/{sid}/orders/{oid}") Call<Void> putStoreOrder(
      @Header("X-API-KEY") String token, @Path("sid") int sid, @Path("oid") int oid,
      @Field("action") String action, @Field("tracking_no") String orderNo);
}
