/*
 * Declares Retrofit endpoints around a user account: public and authenticated user lookup,
 * real-name authentication submission and admin review, profile fields, stats, shipping addresses,
 * avatar upload and store info. Methods returning Call run when the caller executes or enqueues
 * them. Those returning Observable<Response<...>> need an RxJava2 call adapter on the Retrofit
 * instance and emit the whole Response, so a non-2xx status arrives as a value to inspect instead
 * of an error. Admin list and update calls take a HashMap whose entries become query or form
 * parameters.
 */
package com.calvono.qihuo.business.service.user;

import com.calvono.qihuo.dto.single.ProfileBean;
import com.calvono.qihuo.dto.single.Stat;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.dto.user.Address;
import com.calvono.qihuo.dto.user.AddressBaseInfo;
import com.calvono.qihuo.dto.user.AddressBaseInfoV2;
import com.calvono.qihuo.dto.user.RealAuthentication;
import com.calvono.qihuo.dto.user.User;
import com.calvono.qihuo.dto.user.UserWithStore;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserService {

    /**
     * Interface fields are implicitly public static final. A value put under one of these strings
     * in a HashMap passed to a QueryMap or FieldMap method is sent with that string as its
     * parameter name, and Retrofit rejects a null value in such a map with an
     * IllegalArgumentException.
     */
    String QUERY_KEYWORD = "keyword";
    String ACTION = "action";
    String PAGE = "page";
    String REJECTED_MESSAGE = "rejected_message";
    String REAL_NAME = "real_name";
    String ACTION_REJECT = "reject";
    String ACTION_ACCEPT = "accept";

    /**
     * 1.获取用户基本信息
     */
    @GET("v2/users/{id}")
    Call<UserWithStore> getPublicUserIfStore(@Path("id") int userId);

    /**
     * Call form of the real-authentication lookup; getRealAuthenticationV2 requests the same URL
     * as an Observable.
     */
    @GET("users/{uid}/real-authentication")
    Call<RealAuthentication> getRealAuthentication(@Header("X-API-KEY") String X_API_KEY, @Path
            ("uid") int uId);

    /**
     * 得到实名认证信息
     *
     * @param xApiKey 头部Token
     * @param userId  用户Id
     */
    @GET("users/{uid}/real-authentication")
    Observable<Response<RealAuthentication>> getRealAuthenticationV2(
            @Header("X-API-KEY") String xApiKey,
            @Path("uid") int userId);

    /**
     * 得到所有用户的实名认证
     *
     * @param page 页码
     */
    @GET("real-authentications")
    Observable<Response<List<RealAuthentication>>> getRealAuthentications(
            @Query
                    ("page") int page,
            @Query("limit") int limit
    );

    /**
     * 管理员-实名认证
     *
     * @param xApiKey token
     * @param options 指定条件
     * @return Response
     */
    @GET("real-authentications")
    Observable<Response<List<RealAuthentication>>> getRealAuthenticationsV2(
            @Header("X-API-KEY")
            String xApiKey, @QueryMap HashMap<String, Object> options);


    /**
     * 管理员 -实名认证
     *
     * @param uid     认证的Id
     * @param xApiKey token
     * @param options 更新选项
     * @return Response
     */
    @FormUrlEncoded
    @PUT("real-authentications/{id}")
    Observable<Response<Void>> putRealAuthentication(
            @Header("X-API-KEY")
            String xApiKey, @Path("id") int uid, @FieldMap HashMap<String, Object> options);


    /**
     * 提交实名认证认证
     *
     * @param xApiKey token
     * @param image   身份证信息
     * @param uId     用户Id
     * @return Response
     */
    @Multipart
    @POST("users/{uid}/real-authentication")
    Call<Void> postRealAuthentication(
            @Header("X-API-KEY") String xApiKey, @Path("uid") int uId,
            @Part MultipartBody.Part image, @Part MultipartBody.Part image1
    );

    /**
     * Gets one user.If the :id's role is store,it
     * will return with store.
     */
    @GET("v2/users/{id}")
    Call<User> getUser(@Header("X-API-KEY") String X_API_KEY, @Path("id") int userId);

    /**
     * Gets users list.If you want,you can search by display_name or role.
     * If you both set display_name and role,role will be ignore.
     */
    @GET("v2/users")
    Call<List<User>> getUsers(
            @Header("X-API-KEY") String X_API_KEY,
            @QueryMap HashMap<String, Object> options
    );

    /**
     * 6.修改当前用户信息
     *
     * @param version_name android_version
     */
    @FormUrlEncoded
    @PUT("users/{id}/profile")
    Call<Void> putProfileVersionName(
            @Header("X-API-KEY") String X_API_KEY, @Path("id") int userId,
            @Field("android_version") String version_name
    );

    /**
     * 修改当前用户名
     *
     * @param display_name 用户名
     */
    @FormUrlEncoded
    @PUT("users/{id}/profile")
    Call<Void> putProfileDisplayName(
            @Header("X-API-KEY") String X_API_KEY, @Path("id") int userId,
            @Field("display_name") String display_name
    );

    /**
     * 7.获取当前用户的店铺信息
     */
    @GET("users/{id}/profile")
    Call<ProfileBean> getProfile(
            @Header("X-API-KEY") String X_API_KEY, @Path("id") int userId
    );

    /**
     * Observable twin of getProfile: same URL and header, with the Response emitted to the
     * subscriber.
     */
    @GET("users/{id}/profile")
    Observable<Response<ProfileBean>> getRxProfile(
            @Header("X-API-KEY") String X_API_KEY,
            @Path("id") int userId

    );

    /**
     * Neither this path nor user/avatar has a user id segment, so the X-API-KEY header is the only
     * per-user value the request carries.
     */
    @GET("user/stats")
    Observable<Response<Stat>> getUserStat(@Header("X-API-KEY") String X_API_KEY);

    /**
     * The body is serialized by the converter registered on the Retrofit instance; adding uses the
     * v2 path while update and delete below use the unversioned users path.
     */
    @POST("v2/users/{id}/addresses")
    Call<Void> postUserAddressV2(
            @Header("X-API-KEY") String X_API_KEY, @Path("id") int userId, @Body AddressBaseInfoV2
            addressInfo
    );

    /**
     * addressId picks the address under userId, and the response body is decoded into an
     * AddressBaseInfo.
     */
    @PUT("users/{userId}/addresses/{addressId}")
    Call<AddressBaseInfo> putUserAddress(
            @Header("X-API-KEY") String X_API_KEY, @Path("userId") int userId,
            @Path("addressId") int addressId, @Body AddressBaseInfo addressInfo
    );

    /**
     * Removes the address given by addressId; with Void as the type, the response body is
     * discarded.
     */
    @DELETE("users/{userId}/addresses/{addressId}")
    Call<Void> deleteUserAddress(
            @Header("X-API-KEY") String X_API_KEY, @Path("userId") int userId,
            @Path("addressId") int addressId
    );

    @Multipart
    @POST("user/avatar")
    Call<Void> postAvatar(@Header("X-API-KEY") String X_API_KEY, @Part MultipartBody.Part photo);

    //8.获取店铺信息
    @GET("users/{id}/store")
    Call<Store> getStore(@Header("X-API-KEY") String X_API_KEY, @Path("id") int shopId);

    /**
     * 得到用户的发货地址
     *
     * @param xApiKey xApiKey
     * @param userId  用户Id
     */
    @GET("users/{id}/addresses")
    Call<ArrayList<Address>> getUserAddresses(@Header("X-API-KEY") String xApiKey,
                                              @Path("id") int userId);

}
