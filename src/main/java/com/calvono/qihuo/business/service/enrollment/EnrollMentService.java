/*
 * Declares Retrofit calls for store enrollments plus string constants for action, type, status and
 * field values. A user's enrollment is created by a multipart POST with text parts and three image
 * parts. Its images can be re-uploaded one at a time, and it is changed through form-encoded PUTs
 * on users/{uid}/enrollments/{eid}. Two more calls work on enrollments at the top-level path,
 * returning RxJava Observables of full Responses and taking their query values or fields as maps.
 */
package com.calvono.qihuo.business.service.enrollment;

import com.calvono.qihuo.dto.enrollments.EnrollMent;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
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
import retrofit2.http.QueryMap;

public interface EnrollMentService {

    /**
     * Values for the action key; they are plain strings, so the server sees exactly this lowercase
     * text.
     */
    String ACTION_REFUSE = "refuse";
    String ACTION_ACCEPT = "accept";
    String ACTION_VERIFY = "verify";
    String ACTION_CANCEL = "cancel";
    /**
     * Enrollment type values; TYPE_CANCEL and ACTION_CANCEL share the text cancel, as do
     * TYPE_RESET and ACTION_RESET with reset, so only a constant's prefix tells which key it
     * belongs under.
     */
    String TYPE_OPEN = "open";
    String TYPE_RENEW = "renew";
    String TYPE_CANCEL = "cancel";
    String TYPE_UPGRADE = "upgrade";

    /**
     * Keys for the query and field maps below; ACTION and FIELD_ACTION hold the same string, as do
     * GRADE_ID and FIELD_GRADE_ID, so either names the same key.
     */
    public static final String TYPE = "type";

    public static final String STORE_NAME = "store_name";


    public static final String ACTION = "action";
    public static final String GRADE_ID = "grade_id";
    public static final String PAGE = "page";
    public static final String STATE = "state";


    /**
     * Form field names; each map entry keyed by one of these is sent as name=value using the
     * value's string form.
     */
    public static final String FIELD_REAL_NAME = "real_name";
    public static final String FIELD_ID_CARD = "id_card";
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_ACTION = "action";
    public static final String FIELD_GRADE_ID = "grade_id";
    public static final String FIELD_REGION_ID = "region_id";
    public static final String FIELD_REJECTED_MESSAGE = "rejected_message";
    public static final String FIELD_MOBILE = "mobile";
    public static final String FIELD_ZIP_CODE = "zip_code";
    public static final String FIELD_STORE_NAME = "store_name";
    public static final String TYPE_RESET = "reset";
    public static final String ACTION_RESET = "reset";

    /**
     * Enrollment status values, kept as exact lowercase text.
     */
    public static final String STATUS_PAYING = "paying";
    public static final String STATUS_FINISHED = "finished";
    public static final String STATUS_REJECTED = "rejected";
    public static final String STATUS_CANCELED = "canceled";
    public static final String STATUS_PENDING = "pending";


    /**
     * Reads one user's enrollments as a Call; the method of the same name that takes a query map
     * reads the top-level enrollments path as an Observable instead.
     */
    @GET("users/{uid}/enrollments")
    Call<List<EnrollMent>> getEnrollments(@Header("X-API-KEY") String key,
                                          @Path("uid") int uid);

    @Multipart
    @POST("users/{uid}/enrollments/{eid}/id-card-front")
    Call<Void> postIdCardFront(@Header("X-API-KEY") String key,
                               @Path("uid") int uid,
                               @Path("eid") String eid,
                               @Part MultipartBody.Part id_card_front);

    @Multipart
    @POST("users/{uid}/enrollments/{eid}/id-card-reverse")
    Call<Void> postIdCardReverse(@Header("X-API-KEY") String key,
                                 @Path("uid") int uid,
                                 @Path("eid") String eid,
                                 @Part MultipartBody.Part id_card_reverse);

    @Multipart
    @POST("users/{uid}/enrollments/{eid}/license")
    Call<Void> postLicense(@Header("X-API-KEY") String key,
                           @Path("uid") int uid,
                           @Path("eid") String eid,
                           @Part MultipartBody.Part license);

    /**
     * Sends every map entry as a form field, and Retrofit throws if a key or value is null, so
     * unset fields must be left out of the map rather than mapped to null.
     */
    @FormUrlEncoded
    @PUT("users/{uid}/enrollments/{eid}")
    Call<Void> updateEnrollment(@Header("X-API-KEY") String key,
                                @Path("uid") int uid,
                                @Path("eid") String eid,
                                @FieldMap HashMap<String, Object> fieldMap);

    /**
     * Creates an enrollment including region_id and address; text values are RequestBody parts
     * named by their annotations, image part names come from each MultipartBody.Part, and Retrofit
     * skips a null part.
     */
    @Multipart
    @POST("v3/users/{uid}/enrollments")
    Call<Void> postV2EnrollMentV4(@Header("X-API-KEY") String key,
                                  @Path("uid") int uid,
                                  @Part("type") RequestBody type,
                                  @Part("grade_id") RequestBody gradeId,
                                  @Part("store_name") RequestBody storeName,
                                  @Part("inviter_mobile") RequestBody inviter_mobile,
                                  @Part("region_id") RequestBody region_id,
                                  @Part("address") RequestBody address,
                                  @Part MultipartBody.Part id_card_front,
                                  @Part MultipartBody.Part id_card_reverse,
                                  @Part MultipartBody.Part id_license);

    /**
     * Same endpoint and parts without region_id and address; Java chooses between the two by
     * argument count, nine here against eleven above.
     */
    @Multipart
    @POST("v3/users/{uid}/enrollments")
    Call<Void> postV2EnrollMentV4(@Header("X-API-KEY") String key,
                                  @Path("uid") int uid,
                                  @Part("type") RequestBody type,
                                  @Part("grade_id") RequestBody gradeId,
                                  @Part("store_name") RequestBody storeName,
                                  @Part("inviter_mobile") RequestBody inviter_mobile,
                                  @Part MultipartBody.Part id_card_front,
                                  @Part MultipartBody.Part id_card_reverse,
                                  @Part MultipartBody.Part id_license);

    /**
     * Because eid is typed Object, Retrofit fills {eid} with its string form, so Integer 42 and
     * String "42" give the same URL.
     */
    @FormUrlEncoded
    @PUT("users/{uid}/enrollments/{eid}")
    Call<Void> putEnrollmentPayWay(@Header("X-API-KEY") String key,
                                   @Path("uid") int uid,
                                   @Path("eid") Object eid,
                                   @Field("payment_id") int paymentId);

    /**
     * Shares the PUT path with updateEnrollment and putEnrollmentPayWay, and differs from them in
     * sending only the action field.
     */
    @FormUrlEncoded
    @PUT("users/{uid}/enrollments/{eid}")
    Call<Void> cancelEnrollment(@Header("X-API-KEY") String key,
                                @Path("uid") int uid,
                                @Path("eid") String eid,
                                @Field("action") String action);


    /**
     * Each map entry becomes a query parameter and a null value makes Retrofit throw; the Response
     * wrapper lets subscribers read status and headers as well as the list.
     */
    @GET("enrollments")
    Observable<Response<List<EnrollMent>>> getEnrollments(@Header("X-API-KEY") String key,
                                                          @QueryMap Map<String, Object> options);

    /**
     * Works like updateEnrollment but on the top-level enrollments path, returning an Observable
     * of the full Response.
     */
    @FormUrlEncoded
    @PUT("enrollments/{eid}")
    Observable<Response<Void>> putEnrollment(@Header("X-API-KEY") String key,
                                             @Path("eid") String eid,
                                             @FieldMap Map<String,Object> fields);
}
