/*
 * Retrofit endpoint that fetches one page of announcements, with the page number and page size
 * sent as query parameters.
 */
package com.calvono.qihuo.business.service.announcements;

import com.calvono.qihuo.dto.announcementsInfo.Announcement;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AnnouncementService {
    @GET("announcements")
    Call<List<Announcement>> getAnnouncement(@Query("page") int page,
                                             @Query("limit") int limit);
}
