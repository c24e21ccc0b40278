/*
 * Declares three Retrofit reads of the customer-services list that differ only in which query
 * values they send, and none sends an API key.
 */
package com.calvono.qihuo.business.service.customer_service;

import com.calvono.qihuo.dto.customer_service.Customer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Customer Service Api
 */
public interface CustomerService {

    @GET("customer-services")
    Call<List<Customer>> getCustomers();

    @GET("customer-services")
    Call<List<Customer>> getCustomers(@Query("product_id") String productId);

    /**
     * The desc argument goes out as sort_by and order as order.
     */
    @GET("customer-services")
    Call<List<Customer>> getCustomers(@Query("sort_by") String desc, @Query("order") String order);
}
