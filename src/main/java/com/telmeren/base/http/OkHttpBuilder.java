/*
 * Assembles an OkHttpClient from settings gathered on the builder. Headers from setHeaders are
 * merged into one map, and build() adds an interceptor that stamps them onto every request. If
 * caching was requested and an application context exists, build() also adds a disk cache. Each
 * build() creates a new client from the builder's state at that moment.
 */
package com.telmeren.base.http;

import com.calvono.qihuo.App;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 构建HTTP共用的OkHttpClient：默认请求头、可选的磁盘缓存
 */
public class OkHttpBuilder {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private final Map<String, Object> headers = new HashMap<>();
    private boolean cache = false;

    public OkHttpBuilder setHeaders(Map<String, Object> headParams) {
        // A later map overwrites earlier values for the same keys; a null map is ignored.
        if (headParams != null) headers.putAll(headParams);
        return this;
    }

    public OkHttpBuilder setCache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public OkHttpClient build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (!headers.isEmpty()) {
            // Snapshot, so later setHeaders calls on this builder do not change an already built
            // client.
            final Map<String, Object> fixed = new HashMap<>(headers);
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, Object> entry : fixed.entrySet()) {
                        // header() replaces any value the request already had under that name;
                        // String.valueOf turns a null value into the text "null".
                        request.header(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    return chain.proceed(request.build());
                }
            });
        }
        // Without an application context the client is built with no cache.
        if (cache && App.getContext() != null) {
            // Cached responses go into the "http" subdirectory of the app's cache directory.
            builder.cache(new Cache(new File(App.getContext().getCacheDir(), "http"), CACHE_SIZE));
        }
        return builder.build();
    }
}
