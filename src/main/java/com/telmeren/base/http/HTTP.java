/*
 * Holds process-wide HTTP settings in static fields and hands out request builders. The host base
 * URL, OkHttpClient, response and error mappings and a header hook are set through static setters.
 * Most of these setters return the lazily created singleton, so calls can be chained. The
 * protected factories create Get, Post, Delete, Put, Patch and Upload builders, each with or
 * without an explicit host base. Once, On and Off forward to the singleton's inherited event
 * methods.
 */
package com.telmeren.base.http;

import com.telmeren.base.closure.Hook;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.model.BasicModel;

import java.util.Map;

import okhttp3.OkHttpClient;

public class HTTP extends BasicModel {
    private static HTTP instance;

    /**
     * Shared process-wide; getHostBaseUrl returns null until setHostBaseUrl is called.
     */
    private static String HOST_BASE_URL;

    private static final String DEFAULT_METHOD = "GET";
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final boolean DEFAULT_LOG = false;

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String DELETE = "DELETE";
    public static final String PUT = "PUT";
    public static final String PATCH = "PATCH";
    public static final String UPLOAD = "UPLOAD";

    public static final String KEY_HTTP_ERROR = "errorMsg";

    public static final String EVENT_HTTP_LOADING = "EVENT_HTTP_LOADING";
    public static final String EVENT_HTTP_FINISH = "EVENT_HTTP_FINISH";
    public static final String EVENT_HTTP_ERROR = "EVENT_HTTP_ERROR";
    public static final String EVENT_HTTP_UNCONNECT = "EVENT_HTTP_UNCONNECT";

    /**
     * The same key that MapOption.isSuccessful and setSucceed use, so the two strings must stay
     * equal.
     */
    public static final String K_RESPONSE_SUCCESSFUL = "K_RESPONSE_SUCCESSFUL";

    /**
     * The same key that MapOption.code() reads as an int.
     */
    public static final String K_RESPONSE_CODE = "K_RESPONSE_CODE";

    public static HTTP getInstance() {
        // Creates the instance on first use; later calls return the same object.
        if (instance == null) {
            synchronized (HTTP.class) {
                instance = new HTTP();
            }
        }
        return instance;
    }

    public static HTTP setHostBaseUrl(String HostBaseUrl) {
        HOST_BASE_URL = HostBaseUrl;
        return getInstance();
    }

    public static String getHostBaseUrl() {
        return HOST_BASE_URL;
    }

    /**
     * 设置默认请求头，用其重新创建OkHttpClient
     * @param headParams 头消息参数
     */
    public static HTTP setHeader(Map<String, Object> headParams) {
        // Replaces the shared client. The new one is built from the headers alone, without the
        // setCache(false) used for the default client.
        okHttpClient = new OkHttpBuilder().setHeaders(headParams).build();
        return getInstance();
    }

    private static final String UTF8 = "UTF-8";
    private static final String GBK = "GBK";
    /**
     * Hook for reshaping a response MapOption; one global instance for results and one for errors
     * are stored below.
     */
    public interface Mapping {
        /**
         * 映射返回结果
         */
        MapOption map(MapOption returned);
    }
    private static Mapping GlobalMapping;
    private static Mapping GlobalErrorMapping;

    public static Mapping getGlobalMapping() {
        return GlobalMapping;
    }

    public static HTTP setGlobalMapping(Mapping mapping) {
        GlobalMapping = mapping;
        return HTTP.getInstance();
    }

    /**
     * 设置全局错误映射
     *
     * @param mapping 映射
     */
    public static HTTP setGlobalErrorMaping(Mapping mapping) {
        GlobalErrorMapping = mapping;
        return HTTP.getInstance();
    }

    public static Mapping getGlobalErrorMapping() {
        return GlobalErrorMapping;
    }

    private static Hook<Map<String, String>> headerHook;
    public static void setHeaderHook(Hook<Map<String, String>> hook) {
        headerHook = hook;
    }
    public static Hook<Map<String, String>> getHeaderHook() {
        return headerHook;
    }

    /**
     * Default client, built with setCache(false); setHeader replaces it, and getOkHttpClient
     * returns whichever client is current.
     */
    private static OkHttpClient okHttpClient = new OkHttpBuilder().setCache(false).build();
    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    protected static Get Get(String url) {
        return new Get(url);
    }

    /**
     * The Host variants also pass hostBase to the builder's two-argument constructor.
     */
    protected static Get HostGet(String hostBase, String url) {
        return new Get(hostBase, url);
    }

    protected static Post Post(String url) {
        return new Post(url);
    }

    protected static Post HostPost(String hostBase, String url) {
        return new Post(hostBase, url);
    }

    protected static Delete Delete(String url) {
        return new Delete(url);
    }

    protected static Delete HostDelete(String hostBase, String url) {
        return new Delete(hostBase, url);
    }

    protected static Put Put(String url) {
        return new Put(url);
    }

    protected static Put HostPut(String hostBase, String url) {
        return new Put(hostBase, url);
    }

    protected static Patch Patch(String url) {
        return new Patch(url);
    }

    protected static Patch HostPatch(String hostBase, String url) {
        return new Patch(hostBase, url);
    }

    protected static Upload Upload(String url) {
        return new Upload(url);
    }

    protected static Upload HostUpload(String hostBase, String url) {
        return new Upload(hostBase, url);
    }

    /**
     * Static shortcuts that register and remove receivers on the singleton, so callers need no
     * instance.
     */
    public static void Once(String eventName, EventReceiver eventReceiver) {
        getInstance().once(eventName, eventReceiver);
    }

    public static void On(String eventName, EventReceiver eventReceiver) {
        getInstance().on(eventName, eventReceiver);
    }

    public static void Off(String eventName, EventReceiver eventReceiver) {
        getInstance().off(eventName, eventReceiver);
    }
}
