/*
 * Declares a Retrofit endpoint that uploads user feedback as a multipart POST. It sends the text
 * in a content part, plus a list of image parts, for the user in the path.
 */
package com.calvono.qihuo.business.service.feedback;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface FeedBackService {
  @Multipart @POST("users/{uid}/feedbacks") Call<Void> postFeedBack(
      @Header("X-API-KEY") String token, @Path("uid") int uid, @Part("content") RequestBody description,
      @Part List<MultipartBody.Part> images);
}
