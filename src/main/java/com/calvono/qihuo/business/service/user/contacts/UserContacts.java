/*
 * Declares Retrofit endpoints for looking up users by mobile, uploading a contact list and
 * registering an inviter by mobile number, all sending the X-API-KEY header.
 */
package com.calvono.qihuo.business.service.user.contacts;

import com.calvono.qihuo.dto.user.Contactsinfo;
import com.calvono.qihuo.dto.user.contacts.InviterInfo;
import com.calvono.qihuo.dto.user.contacts.UsersMobileInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserContacts {

    /**
     * A null mobile is left out of the query string, which turns this into an unfiltered v2/users
     * listing like the methods below.
     */
    @GET("v2/users")
    Call<List<UsersMobileInfo>> getUsersMobile(@Header("X-API-KEY") String X_API_KEY,
                                               @Query("mobile") String mobile);

    @GET("v2/users")
    Call<List<UsersMobileInfo>> getUsersMobiles(@Header("X-API-KEY") String X_API_KEY,
                                                @Query("limit") int NUM);

    /**
     * Overload of getUsersMobiles that takes any query parameters as a map; each value is sent via
     * toString, and a null value makes Retrofit throw.
     */
    @GET("v2/users")
    Call<List<UsersMobileInfo>> getUsersMobiles(@Header("X-API-KEY") String X_API_KEY,
                                                @QueryMap Map<String, Object> options);

    @POST("users/{uid}/contacts")
    Call<Void> postContacts(
            @Header("X-API-KEY") String X_API_KEY, @Path("uid") int uid, @Body Contactsinfo info
    );

    /**
     * Form-encoded post of the mobile number; the response body is decoded into InviterInfo.
     */
    @FormUrlEncoded
    @POST("users/{uid}/inviters")
    Call<InviterInfo> postInviter(
            @Header("X-API-KEY") String X_API_KEY,
            @Path("uid") int uId, @Field("mobile") String number
    );

}
