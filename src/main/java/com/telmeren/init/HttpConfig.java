/*
 * Sets the shared HTTP client's base URL, read from the "qihuo.base.url" system property with a
 * default, and installs a hook that adds the API key and user agent headers to requests. The hook
 * builds its map each time it runs.
 */
package com.telmeren.init;

import com.telmeren.base.closure.Hook;
import com.telmeren.base.http.HTTP;
import com.telmeren.model.User;
import com.calvono.qihuo.common.utils.CustomUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpConfig {

    /**
     * Builds a new map on every call, so X-API-KEY carries the user's key as it is when the hook
     * runs, not as it was when init ran.
     */
    private static final Hook<Map<String, String>> headerHook = new Hook<Map<String, String>>() {
        @Override
        public Map<String, String> call() {
            Map<String, String> map = new HashMap<>();
            map.put("X-API-KEY", User.getOwnApiKey());
            map.put("User-Agent", CustomUtils.getUserAgent());
            return map;
        }
    };

    public static void init() {
        HTTP.setHostBaseUrl(System.getProperty("qihuo.base.url", "https://api.shop.example/api/"));
        SetupHeaderHook();
    }

    private static void SetupHeaderHook() {
        HTTP.setHeaderHook(headerHook);
    }
}
