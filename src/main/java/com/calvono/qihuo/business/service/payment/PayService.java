/*
 * Declares Retrofit calls that list payment methods and request payment of an order. The three pay
 * methods hit the same orders/{id}/pay POST with no body and differ only in the DTO the reply is
 * converted into.
 */
package com.calvono.qihuo.business.service.payment;

import com.calvono.qihuo.dto.pay.Alipay;
import com.calvono.qihuo.dto.pay.Unionpay;
import com.calvono.qihuo.dto.pay.WeChatPay;
import com.calvono.qihuo.dto.single.PaymentBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PayService {

    @GET("payments")
    Call<List<PaymentBean>> getPays(@Query("enable") boolean is_saleable,
                                    @Query("channel") String channel);

    /**
     * order_id is an Object, so its toString() fills the path; for example, 42 gives
     * orders/42/pay.
     */
    @POST("orders/{id}/pay")
    Call<Alipay> payAliPay(@Header(value = "X-API-KEY") String XAPIKEY,
                           @Path("id") Object order_id);

    @POST("orders/{id}/pay")
    Call<WeChatPay> payWeChatPay(@Header(value = "X-API-KEY") String XAPIKEY,
                                 @Path("id") Object order_id);

    @POST("orders/{id}/pay")
    Call<Unionpay> payUnionPay(@Header(value = "X-API-KEY") String XAPIKEY,
                               @Path("id") Object order_id);
}
