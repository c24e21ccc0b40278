/*
 * Retrofit endpoints to list, mark and delete a user's messages, each sending the API key in the
 * X-API-KEY header and the user id in the path. Mutations and the limited listing are
 * Observable-based, while a paged listing is also offered as a plain Call.
 */
package com.calvono.qihuo.business.service.user.message;

import com.calvono.qihuo.dto.user.Message;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserMessageService {

    @FormUrlEncoded
    @PUT("users/{uid}/messages/{mid}")
    Observable<Response<Void>> putMessage(@Header(value = "X-API-KEY") String apiKey, @Path("uid") int uId, @Path("mid") int mid, @Field("read") boolean read);

    @DELETE("users/{uid}/messages/{mid}")
    Observable<Response<Void>> deleteMessage(@Header(value = "X-API-KEY") String apiKey,@Path("uid") int uId, @Path("mid") int mid);

    @GET("users/{uid}/messages")
    Observable<Response<List<Message>>> getMessage(@Header(value = "X-API-KEY") String apiKey,@Path("uid") int uId,@Query("limit") int limit,@Query("page") int Page);

    /**
     * Java tells this overload apart by parameter count; it sends only "page", without "limit".
     */
    @GET("users/{uid}/messages")
    Call<List<Message>> getMessage(@Header(value = "X-API-KEY") String apiKey,@Path("uid") int uId,@Query("page") int Page);
}
