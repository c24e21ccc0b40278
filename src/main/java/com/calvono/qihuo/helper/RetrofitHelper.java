/*
 * Keeps three Retrofit clients that share one setup: a main-site instance with long read and write
 * timeouts for uploads, a main-site instance with normal timeouts, and a version-info instance.
 * Every getter calls build first, and build recreates all three only when the resolved base URLs
 * differ from those they were made for. The class also keeps a shared list of outstanding calls,
 * which close cancels and empties. Two static failure handlers log the error, cancel the call and
 * show a toast for timeouts and connection errors.
 */
package com.calvono.qihuo.helper;

import com.calvono.qihuo.App;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 旧网络层的 Retrofit 实例（主站与版本站，地址取系统属性 qihuo.base.url），
 * 记录发出的 Call 以便统一关闭，以及请求失败的统一处理
 */
public class RetrofitHelper {
    private static final String API_URL = "https://api.shop.example/api/";
    private static final String UPDATE_URL = "https://dist.shop.example/api/";
    private static final long TIMEOUT = 30;
    private static final long UPLOAD_TIMEOUT = 120;
    private static volatile RetrofitHelper singleton;

    /**
     * Wrapped as a synchronized list so calls can be added from several threads. Iteration must
     * still lock on the list, as close does.
     */
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /**
     * The URL pair the current instances were built for. It is null until the first build, so the
     * first getter call always builds.
     */
    private String builtFor;
    private Retrofit retrofit;
    private Retrofit noUpload;
    private Retrofit update;

    private RetrofitHelper() {
    }

    public static RetrofitHelper getSingleton() {
        if (singleton == null) {
            synchronized (RetrofitHelper.class) {
                if (singleton == null) singleton = new RetrofitHelper();
            }
        }
        return singleton;
    }

    /**
     * 可上传文件的实例（超时更长）
     */
    public Retrofit getRetrofit() {
        build();
        return retrofit;
    }

    public Retrofit getNoUpload() {
        build();
        return noUpload;
    }

    /**
     * This method and getNoUploadWithRxJava return the same instance as getNoUpload; every
     * instance already has the RxJava2 call adapter.
     */
    public Retrofit getNoUploadFormal() {
        return getNoUpload();
    }

    public Retrofit getNoUploadWithRxJava() {
        return getNoUpload();
    }

    /**
     * 版本信息站点
     */
    public Retrofit getUpdate() {
        build();
        return update;
    }

    /**
     * Returns the live shared list, not a copy, so close(getCalls()) cancels and clears every
     * recorded call.
     */
    public List<Call> getCalls() {
        return calls;
    }

    public void addCall(Call call) {
        if (call != null) calls.add(call);
    }

    /**
     * Synchronized so concurrent getters do not rebuild at the same time. builtFor is set last,
     * after all three instances exist.
     */
    private synchronized void build() {
        String apiUrl = System.getProperty("qihuo.base.url", API_URL);
        String updateUrl = System.getProperty("qihuo.base.url", UPDATE_URL);
        String key = apiUrl + " " + updateUrl;
        if (key.equals(builtFor)) return;
        retrofit = create(apiUrl, client(UPLOAD_TIMEOUT));
        noUpload = create(apiUrl, client(TIMEOUT));
        update = create(updateUrl, client(TIMEOUT));
        builtFor = key;
    }

    private static Retrofit create(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    private static OkHttpClient client(long timeoutSeconds) {
        // The connect timeout is always TIMEOUT (30 s). Only the read and write timeouts use the
        // given value, which is 120 s for the upload instance.
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // header replaces any User-Agent already on the request, so every request
                        // carries the app's own value.
                        builder.header("User-Agent", CustomUtils.getUserAgent());
                        return chain.proceed(builder.build());
                    }
                })
                .build();
    }

    /**
     * 取消并清空这些请求
     */
    public static void close(List<Call> calls) {
        if (calls == null) return;
        // Locks on the list itself, as iterating a synchronized list requires, so no call is added
        // during the loop.
        synchronized (calls) {
            for (Call call : calls) {
                if (call != null && !call.isCanceled()) call.cancel();
            }
            calls.clear();
        }
    }

    public static void close(Call call) {
        if (call != null && !call.isCanceled()) call.cancel();
    }

    /**
     * 请求失败：记录日志并关闭请求；被取消的请求不提示
     */
    public static void handFail(Call call, Throwable t) {
        Logger.e("request failed: " + (call != null ? call.request().url() : "") + " " + t);
        // Read before close, because close cancels the call and isCanceled would then always be
        // true.
        boolean canceled = call != null && call.isCanceled();
        close(call);
        if (canceled) return;
        // Only timeouts and connect or unknown-host failures get a toast; any other error is only
        // logged.
        if (t instanceof SocketTimeoutException) {
            ViewHelper.getInstance().toastBottom(App.getContext(), "请求超时，请稍等再试");
        } else if (t instanceof ConnectException || t instanceof UnknownHostException) {
            ViewHelper.getInstance().toastBottom(App.getContext(), "网络连接失败，请检查网络");
        }
    }

    /**
     * 同 handFail，其他错误也提示失败原因
     */
    public static void handFailWithInfo(Call call, Throwable t) {
        // Captured before handFail for the same reason: handFail cancels the call.
        boolean canceled = call != null && call.isCanceled();
        handFail(call, t);
        // These cases were already given a toast, or left silent on purpose, in handFail, so only
        // the remaining errors get the message toast.
        if (canceled || t instanceof SocketTimeoutException || t instanceof ConnectException
                || t instanceof UnknownHostException) {
            return;
        }
        ViewHelper.getInstance().toastCenter(App.getContext(), "请求失败：" + t.getMessage());
    }
}
