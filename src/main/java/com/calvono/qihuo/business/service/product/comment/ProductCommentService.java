/*
 * Retrofit interface whose single call fetches one user's comments from the users/{id}/comments
 * endpoint as a list.
 */
package com.calvono.qihuo.business.service.product.comment;

import com.calvono.qihuo.dto.product.Comment;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ProductCommentService {

    @GET("users/{id}/comments")
    Call<List<Comment>> getUserComments(@Path("id") int id);
}
