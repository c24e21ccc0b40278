/*
 * Creates an IM account for the user id from User.getUserId. Search instead returns the Response
 * of a username query against the host named by the qihuo.base.url system property, or a built-in
 * default host when that property is unset.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;
import com.telmeren.model.User;

import okhttp3.Response;

public class ImApi extends HTTP {

    public static void PutImAccount() {
        Post("v2/users/{uid}/im/user/create")
                .Path("uid", User.getUserId())
                .EmitWithLoading("EVENT_IM_ACCOUNT");
    }

    public static Response Search(String username) {
        return HostGet(System.getProperty("qihuo.base.url", "https://api.shop.example/api/"), "v2/users")
                .Query("username", username)
                .Async();
    }

}
