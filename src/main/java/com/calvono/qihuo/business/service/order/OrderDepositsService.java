/*
 * Declares a Retrofit call that fetches all order deposits, sending no auth header.
 */
package com.calvono.qihuo.business.service.order;

import com.calvono.qihuo.dto.order.Deposit;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface OrderDepositsService {

  @GET("order-deposits")
  Call<List<Deposit>> getOrderDeposits();
}
