/*
 * Retrofit declarations that read store grades, with optional for_sale filtering; the type
 * constants name grade kinds. A null forSale leaves the query parameter out.
 */
package com.calvono.qihuo.business.service.store.grade;

import com.calvono.qihuo.dto.store.Grade;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GradeService {

    String TYPE_VIP = "vip";
    String TYPE_MEMBER = "member";

    // 卖家自用
    String TYPE_OWN = "own";
    // 卖家普通用户
    String TYPE_NORMAL = "normal";

    @GET("store-grades")
    Observable<Response<List<Grade>>> reqGrades(@Query("for_sale") Boolean forSale);

    @GET("store-grades")
    Call<List<Grade>> getGrades(@Query("for_sale") Boolean forSale);
}
