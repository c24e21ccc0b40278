/*
 * Holds the app's Retrofit setup. A static initializer installs a global RxJava error handler and
 * builds one shared OkHttpClient that adds a User-Agent header to every request. It then creates
 * three Retrofit instances on that client. The getters turn a service interface into an
 * implementation from one of those instances, while the upload variants build a new Retrofit per
 * call on a client derived from the shared one plus an UploadInterceptor. The base URL comes from
 * the qihuo.base.url system property, with a fallback, and is read when each Retrofit is built.
 */
package com.calvono.qihuo.common.rxjava;

import android.text.TextUtils;

import com.telmeren.base.http.SSLUtils;
import com.telmeren.utils.L;
import com.calvono.qihuo.common.rxjava.progress.OnUploadListener;
import com.calvono.qihuo.common.rxjava.progress.UploadInterceptor;
import com.calvono.qihuo.common.utils.CustomUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * All three are built the same way, with the same client, base URL and converters, so services
     * from any of them behave the same.
     */
    private static Retrofit retrofitService, retrofitTesetService, retrofitServiceFromal;
    private static final long TIMEOUT = 30;
    private static OkHttpClient httpClient;
    private static SSLUtils.SSLParams sslParams;
    private static InputStream bksFile;
    private static String password;
    private static InputStream[] certificates;

    static {
        //捕获Rxjava全局异常异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.e(throwable.getMessage());
            }
        });
        // The certificate fields have no initializers, so here certificates is null, sslParams
        // stays null and the client keeps OkHttp's default SSL setup. The other branches would
        // build SSLUtils params from the certificates, adding the BKS file when a password is
        // present.
        if (certificates == null) {
            sslParams = null;
        } else if (bksFile != null && !TextUtils.isEmpty(password)) {
            sslParams = SSLUtils.getSslSocketFactory(bksFile, password, certificates);
        } else {
            sslParams = SSLUtils.getSslSocketFactory(certificates);
        }
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (sslParams != null) {
            clientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        }
        // Application interceptor that copies each request and adds the User-Agent from
        // CustomUtils before passing it on.
        httpClient = clientBuilder
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        builder.addHeader("User-Agent", CustomUtils.getUserAgent());
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        // System.getProperty is read here only once, so changing the property later has no effect
        // on these instances.
        retrofitService = new Retrofit.Builder()
                .baseUrl(System.getProperty("qihuo.base.url", "https://api.shop.example/api/"))//设置网络请求的公共Url地址
                .addConverterFactory(GsonConverterFactory.create()) //返回值为Gson的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //添加Rxjava
                .client(httpClient)
                .build();
        retrofitTesetService = new Retrofit.Builder()
                .baseUrl(System.getProperty("qihuo.base.url", "https://api.shop.example/api/"))
                .addConverterFactory(GsonConverterFactory.create()) //返回值为Gson的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //添加Rxjava
                .client(httpClient)
                .build();
        retrofitServiceFromal = new Retrofit.Builder()
                .baseUrl(System.getProperty("qihuo.base.url", "https://api.shop.example/api/"))
                .addConverterFactory(GsonConverterFactory.create()) //返回值为Gson的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //添加Rxjava
                .client(httpClient)
                .build();
    }

    /**
     * Each call creates a new service proxy; Retrofit caches the parsed method metadata inside the
     * instance.
     */
    public static <T> T getServiceFormal(Class<T> clz) {
        return retrofitServiceFromal.create(clz);
    }

    public static <T> T getService(Class<T> clz) {
        return retrofitService.create(clz);
    }

    public static <T> T getTestService(Class<T> clz) {
        return retrofitTesetService.create(clz);
    }

    /**
     * Alias for retrofit(clz, listener).
     */
    public static <T> T getServiceWithUpload(Class<T> clz, OnUploadListener listener) {
        return retrofit(clz, listener);
    }

    /**
     * Builds a new Retrofit on each call on the shared client, which sends the User-Agent header,
     * with an upload interceptor that reports progress to the listener.
     */
    public static <T> T retrofit(Class<T> clz, OnUploadListener listener) {
        // newBuilder keeps the shared client's interceptor, SSL settings, connection pool and
        // dispatcher, and the upload interceptor is appended after the User-Agent one.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("qihuo.base.url", "https://api.shop.example/api/"))//设置网络请求的公共Url地址
                .addConverterFactory(GsonConverterFactory.create()) //返回值为Gson的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //添加Rxjava
                .client(httpClient.newBuilder().addInterceptor(new UploadInterceptor(listener)).build())
                .build()
                .create(clz);
    }

    /**
     * Builds a standalone client that is not derived from httpClient, so it gets no sslParams. The
     * User-Agent interceptor runs before the supplied one, with a 2-minute connect timeout and a
     * 2-second read timeout.
     */
    public static OkHttpClient client(UploadInterceptor interceptor) {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        builder.addHeader("User-Agent", CustomUtils.getUserAgent());
                        return chain.proceed(builder.build());
                    }
                })
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }
}
