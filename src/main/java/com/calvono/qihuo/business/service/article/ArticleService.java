/*
 * Retrofit endpoints that fetch article and announcement content as Protocol objects, either by
 * fixed path, by numeric id, or by string alias.
 */
package com.calvono.qihuo.business.service.article;

import com.calvono.qihuo.dto.article.Protocol;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ArticleService {
    /**
     * Equals the alias that getLockedNotice hardcodes, so passing it to getLockedNoticeV2 requests
     * the same path.
     */
    String LOCK_PRODUCT_NOTICE = "lock_product_notice";

    @GET("articles/privacy_policy")
    Call<Protocol> getProtocol();

    @GET("articles/{id}")
    Observable<Response<Protocol>> getArticle(@Path("id") int aid);

    @GET("articles/lock_product_notice")
    Call<Protocol> getLockedNotice();

    @GET("articles/{alias}")
    Call<Protocol> getLockedNoticeV2(@Path("alias") String alias);

    /**
     * Decodes an announcement as Protocol, unlike AnnouncementService, which returns Announcement
     * lists.
     */
    @GET("announcements/{id}")
    Call<Protocol> getAnnouncement(@Path("id") int aid);

    /**
     * Requests one fixed article id.
     */
    @GET("articles/25")
    Call<Protocol> getCreditExplain();
}
