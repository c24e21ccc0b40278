/*
 * Declares Retrofit calls for withdrawals, wallet data, credit-point data and the own-store
 * product migration lists, each returning a Call that the caller must enqueue or execute. Every
 * call sends the given key as the X-API-KEY header. Calls that change state carry a form field or
 * a path id and parse no response body, while the list reads take a page query value.
 */
package com.calvono.qihuo.business.service.cedict;

import com.calvono.qihuo.dto.migrationProducts.MigrationProductInfo;
import com.calvono.qihuo.dto.migrationProducts.MigrationStoreInfo;
import com.calvono.qihuo.dto.redictBean.CreditAccount;
import com.calvono.qihuo.dto.redictBean.CreditDetails;
import com.calvono.qihuo.dto.redictBean.CreditOrders;
import com.calvono.qihuo.dto.redictBean.CreditPoint;
import com.calvono.qihuo.dto.redictBean.WalletAmount;
import com.calvono.qihuo.dto.redictBean.WalletLog;
import com.calvono.qihuo.dto.redictBean.WithdrawalRecord;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CedictService {

    /**
     * Posts to the same path that getWithdrawalRecord reads; the double amount is sent in its
     * string form, so 12.5 goes out as amount=12.5, alongside bcid.
     */
    @POST("users/{id}/withdrawal-records")
    @FormUrlEncoded
    Call<Void> postWithdrawalRecord(@Header("X-API-KEY") String key, @Path("id") int uid, @Field("amount") double amount, @Field("bcid") int bcid);

    /**
     * Keyword and page are query values, and Retrofit leaves out a null keyword, so a call with no
     * search text sends only page.
     */
    @GET("own-store/product-migration/products")
    Call<List<MigrationProductInfo>> getProductMigration(@Header("X-API-KEY") String key,
                                                         @Query("keyword") String keyword, @Query("page") int page);

    @GET("own-store/product-migration/stores")
    Call<List<MigrationStoreInfo>> getStoreMigration(@Header("X-API-KEY") String key,
                                                     @Query("keyword") String keyword, @Query("page") int page);

    /**
     * Adds a store by sending store_id as a form field, while the matching DELETE below carries
     * the id in the {sid} path segment instead.
     */
    @POST("own-store/product-migration/stores")
    @FormUrlEncoded
    Call<Void> postStoreMigration(@Header("X-API-KEY") String key, @Field("store_id") int store_id);

    @DELETE("own-store/product-migration/stores/{sid}")
    Call<Void> deleteStoreMigration(@Header("X-API-KEY") String key, @Path("sid") int sid);

    /**
     * Mirrors the store pair: the POST sends product_id as a form field and the DELETE below puts
     * the id in the {pid} path segment.
     */
    @POST("own-store/product-migration/products")
    @FormUrlEncoded
    Call<Void> postProductMigration(@Header("X-API-KEY") String key, @Field("product_id") int product_id);

    @DELETE("own-store/product-migration/products/{pid}")
    Call<Void> deleteProductMigration(@Header("X-API-KEY") String key, @Path("pid") int pid);

    @GET("users/{id}/withdrawal-records")
    Call<List<WithdrawalRecord>> getWithdrawalRecord(@Header("X-API-KEY") String key,
                                                     @Path("id") int uid, @Query("page") int page);

    /**
     * Reads a single wallet object rather than a page, so unlike the log and record reads it takes
     * no page value.
     */
    @GET("users/{id}/wallet")
    Call<WalletAmount> getWallet(@Header("X-API-KEY") String key,
                                    @Path("id") int userId);

    @GET("users/{id}/wallet-logs")
    Call<List<WalletLog>> getWalletLog(@Header("X-API-KEY") String key,
                                       @Path("id") int userId, @Query("page") int page);

    @GET("credit-points/configuration")
    Call<CreditPoint> getCreditPoint(@Header("X-API-KEY") String key);

    /**
     * Credit orders and credit details are both paged by page alone, with no limit value sent.
     */
    @GET("users/{id}/credit-orders")
    Call<List<CreditOrders>> getCreditOrders(@Header("X-API-KEY") String key, @Path("id") int id, @Query("page") int page);

    @GET("users/{id}/credit-account")
    Call<CreditAccount> getCreditAccount(@Header("X-API-KEY") String apiKey, @Path("id") int id);

    @GET("users/{id}/credit-details")
    Call<List<CreditDetails>> getCreditDetails(@Header("X-API-KEY") String key, @Path("id") int id, @Query("page") int page);

}
