/*
 * Retrofit endpoints that read app configuration records: home ads, customer contacts,
 * contact-sync status, and any configuration by id. The Rx calls return Response wrappers, so
 * callers can check the HTTP status.
 */
package com.calvono.qihuo.business.service.app;

import com.calvono.qihuo.dto.ContactSync;
import com.calvono.qihuo.dto.app.Contact;
import com.calvono.qihuo.dto.app.HomeAd;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AppService {

    /**
     * 广告
     */
    @GET("app/configurations/1")
    Observable<Response<HomeAd>> getHomeAds();

    @GET("app/configurations/contacts")
    Observable<Response<Contact>> getCustomerContacts();

    @GET("app/configurations/contact_sync")
    Observable<Response<ContactSync>> getContactSyncStatus();

    /**
     * General form of getHomeAds, which is fixed at configuration 1, and it decodes any
     * configuration id as HomeAd.
     */
    @GET("app/configurations/{id}")
    Call<HomeAd> getConfigurationsById(@Path("id") int id);

}
