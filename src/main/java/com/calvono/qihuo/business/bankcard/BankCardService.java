/*
 * Declares the Retrofit calls for one user's bank cards under users/{uid}/bank-cards: create,
 * update, paged list and delete, plus a second paged list call. Every call sends the API key in
 * the X-API-KEY header. The string constants are form field names for the maps that postBankCard
 * and putBankCard send as url-encoded fields.
 */
package com.calvono.qihuo.business.bankcard;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BankCardService {

    String REGION_ID = "region_id";
    String BANK = "bank";
    String BRANCH = "branch";
    String NAME = "name";
    String NUMBER = "number";
    /**
     * The form field is sent under the name default.
     */
    String DEF = "default";

    @FormUrlEncoded
    @POST("users/{uid}/bank-cards")
    Observable<Response<Void>> postBankCard(@Header("X-API-KEY") String apiKey, @Path("uid") int uid,
                                            @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @PUT("users/{uid}/bank-cards/{bcid}")
    Observable<Response<Void>> putBankCard(@Header("X-API-KEY") String apiKey, @Path("uid") int uid,
                                                 @Path("bcid") int bcid,
                                                 @FieldMap HashMap<String, Object> map);

    @GET("users/{uid}/bank-cards")
    Observable<Response<List<BankCard>>> getBankCards(@Header("X-API-KEY") String apiKey,
                                                      @Path("uid") int uid,
                                                      @Query("page") int page, @Query("limit") int limit);

    /**
     * The result type is Response<Void>, so the caller gets only the status and headers, with no
     * body.
     */
    @DELETE("users/{uid}/bank-cards/{bcid}")
    Observable<Response<Void>> deleteBankCard(@Header("X-API-KEY") String apiKey,
                                              @Path("uid") int uid, @Path("bcid") int bcid);

    /**
     * Same endpoint, header and query parameters as getBankCards, but it returns a Call that the
     * caller has to execute or enqueue itself, rather than an Observable.
     */
    @GET("users/{uid}/bank-cards")
    Call<List<BankCard>> getBankCard(@Header("X-API-KEY") String apiKey,
                                     @Path("uid") int uid,
                                     @Query("page") int page, @Query("limit") int limit);
}
