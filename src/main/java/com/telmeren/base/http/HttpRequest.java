/*
 * Builds and runs HTTP calls with OkHttp through a fluent builder whose setters each return the
 * subclass type T. Callers gather headers, body values, path placeholders, extra result keys
 * (signs) and error keys, then run the request one of three ways: Async blocks and returns the raw
 * Response, AsyncData blocks and returns parsed MapOption data, and Emit enqueues the call and
 * sends the result as events. All three go through buildCall, which expands body values into pairs
 * and picks the body by method. AsyncData and Emit also share the checkTimeOut runnable and the
 * finished flag.
 */
package com.telmeren.base.http;

import com.telmeren.base.closure.Hook;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.options.IntMap;
import com.telmeren.enums.TypeDict;
import com.telmeren.utils.GsonUtil;
import com.telmeren.utils.L;
import com.telmeren.utils.NetUtils;
import com.telmeren.utils.O;
import com.telmeren.utils.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求父类
 * <p>
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public abstract class HttpRequest<T extends HttpRequest> {
    // Maps HTTP status codes to messages. In Emit's onResponse, a status whose message passes the
    // check (403 here) is sent down the failure path as a ServerHttpCodeException with that code.
    private static final IntMap<String> errorDescribe = new IntMap<String>()
            .set_2(403, "当前不允许访问");
    // Delay given to TimeUtil.setTimeout for checkTimeOut in AsyncData and Emit.
    private static final int TIME_OUT_LIMIT = 20000; //超时

    protected String host = HTTP.getHostBaseUrl();
    protected String error; //错误的时候发这个节点
    // When left null, the global error mapping from HTTP is fetched at the first response and kept
    // in this field.
    protected HTTP.Mapping errorMapping; //原始返回数据返回之前需要被处理的 Mapping
    protected HTTP.Mapping mapping; //数据返回之前需要被处理的 Mapping

    // Raw values as callers give them. buildCall expands them into pairs, while JSON bodies and
    // UPLOAD form fields read this map directly.
    Map<String, Object> bodies = new HashMap<>(); //要携带的参数
    // Filled by buildCall from bodies; GET sends them as query parameters and form bodies send
    // them as fields.
    private final List<HttpPair> pairs = new ArrayList<>();
    protected Map<String, String> headers = new HashMap<>(); //http头
    // Added to result options after mapping, and to the options of transport and timeout failures.
    Map<String, Object> signs = new HashMap<>(); //附加数据
    // Copied into every error options this class builds.
    Map<String, String> errors = new HashMap<>(); //错误附加数据
    Map<String, File> uploadBody = new HashMap<>(); //要上传的文件

    // Matched in buildCall against GET, POST, DELETE, PUT, PATCH and UPLOAD.
    private String method;
    protected String path; //路径

    HttpRequest(String method, String path) {
        this.method = method;
        this.path = path;
    }

    HttpRequest(String method, String host, String path) {
        this.method = method;
        this.host = host;
        this.path = path;
    }

    // Abstract; each subclass decides how a parameter is stored.
    abstract public T Param(String key, Object value);

    // Stores the value as text; a later call with the same key replaces the earlier value.
    public T Header(String key, Object value) {
        headers.put(key, String.valueOf(value));
        return (T) this;
    }

    public T Header(Map<String, String> header) {
        headers.putAll(header);
        return (T) this;
    }

    // Replaces every {key} placeholder in path; for example "/user/{id}" with Path("id", 7)
    // becomes "/user/7".
    public T Path(String key, Object value) {
        path = path.replaceAll(String.format("\\{%s\\}", key), String.valueOf(value));
        return (T) this;
    }

    // These entries are not sent; they are merged into the result options.
    public T Sign(String key, Object value) {
        signs.put(key, value);
        return (T) this;
    }

    public T Sign(Map<String, Object> sign) {
        signs.putAll(sign);
        return (T) this;
    }

    // Stored as text and merged into the options of every failure.
    public T Error(String key, Object value) {
        errors.put(key, String.valueOf(value));
        return (T) this;
    }

    public T Error(Map<String, String> sign) {
        errors.putAll(sign);
        return (T) this;
    }

    // Emit and checkTimeOut emit this event before EVENT_HTTP_ERROR, and Async passes it to
    // O.Default along with EVENT_HTTP_ERROR.
    public T Error(String error) {
        this.error = error;
        return (T) this;
    }

    // Applied only to map-kind results; when left null, the global mapping from HTTP is used and
    // stored here.
    public T Map(HTTP.Mapping mapping) {
        this.mapping = mapping;
        return (T) this;
    }

    // 添加json加载方式
    private boolean format2json = false;

    // Switches POST, DELETE, PUT and PATCH bodies from form fields to a JSON object built from
    // bodies; GET and UPLOAD ignore this flag.
    public T JsonSting() {
        format2json = true;
        return (T) this;
    }

    // Returns true when NetUtils reports no connection, after emitting EVENT_HTTP_UNCONNECT; each
    // runner then stops without building a call.
    private boolean unconnected() {
        boolean value = !NetUtils.isConnected();
        if (value) HTTP.getInstance().emit("EVENT_HTTP_UNCONNECT");
        return value;
    }


    // JSON mode serializes bodies directly, so arrays and lists stay nested. Form mode reads
    // pairs, so it must run after buildCall has filled them.
    private RequestBody getRequestBody() {
        if (format2json) {
            String json = GsonUtil.toJson(bodies);
            L.e(json);
            return RequestBody.create(MediaType.parse("application/json"), json);
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (HttpPair pair : pairs) {
            builder.add(pair.key, String.valueOf(pair.value));
        }
        L.e(pairs);
        return builder.build();
    }


    // Assembles headers, expands bodies, and chooses the URL and body by method, returning an
    // unstarted Call from the shared client.
    private Call buildCall() {
        Hook<Map<String, String>> headFunction = HTTP.getHeaderHook();
        // Hook headers are merged after the caller's, so when both set the same key the hook value
        // wins.
        if (headFunction != null) headers.putAll(headFunction.call());

        Request.Builder builder = new Request.Builder();
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }

        L.w("\nheaders = ", headers);
        for (String key : bodies.keySet()) {
            Object value = bodies.get(key);
            if (value == null) L.e("\nbodies=", bodies, "\nkey=", key, "\nvalue=", value);
            // A key with a null value is not sent at all.
            if (value == null) continue;
            // Arrays are read element by element, so primitive arrays such as int[] also work.
            if (value.getClass().isArray()) {
                // Each element becomes its own key[] pair; for example ids = {3, 5} gives ids[]=3
                // and ids[]=5.
                for (int j = 0; j < Array.getLength(value); j++) {
                    pairs.add(HttpPair.Create(key + "[]", Array.get(value, j)));
                }
            } else if (value instanceof List) {
                for (Object obj : (List) value) {
                    pairs.add(HttpPair.Create(key + "[]", obj));
                }
            } else {
                pairs.add(HttpPair.Create(key, value));
            }

        }
        // A method string outside these cases leaves the builder without a URL, and OkHttp's
        // build() then throws IllegalStateException.
        switch (method) {
            case "GET":
                // HttpUrl.Builder encodes query values, so pairs hold them unencoded.
                HttpUrl httpUrl = HttpUrl.parse(host + path);
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (HttpPair pair : pairs) {
                    urlBuilder.addQueryParameter(pair.key, String.valueOf(pair.value));
                }
                builder.url(urlBuilder.build()).get();
                break;
            case "POST":
                builder.url(host + path).post(getRequestBody());
                break;
            case "DELETE":
                builder.url(host + path).delete(getRequestBody());
                break;
            case "PUT":
                builder.url(host + path).put(getRequestBody());
                break;
            case "PATCH":
                builder.url(host + path).patch(getRequestBody());
                break;
            case "UPLOAD":
                MultipartBody.Builder multipartBody = new MultipartBody.Builder();
                multipartBody.setType(MultipartBody.FORM);
                // Each file becomes a form part named by its key, with a MIME type from
                // TypeDict.getType and the file's own name.
                for (String key : uploadBody.keySet()) {
                    File file = uploadBody.get(key);
                    RequestBody req = RequestBody.create(MediaType.parse(TypeDict.getType(file)), file);
                    L.e("\nkey=", key, "\n mediaType=", req.contentType(), "\n fileName=", file.getName());
                    multipartBody.addFormDataPart(key, file.getName(), req);
                }

                // Plain fields are taken from bodies with String.valueOf, one part per key.
                for (String key : bodies.keySet()) {
                    multipartBody.addFormDataPart(key, String.valueOf(bodies.get(key)));
                }
                // Headers from the caller and the hook were added above and are sent as they are.
                builder.url(host + path).post(multipartBody.build());
                break;
        }
        return HTTP.getOkHttpClient().newCall(builder.build());
    }

    // Set through EmitWithLoading; when true, the runners emit EVENT_HTTP_LOADING before the call
    // and EVENT_HTTP_FINISH after it.
    private boolean loading = false; //是否显示正在加载提示

    /**
     * 同步执行请求，等待结果
     */
    public final okhttp3.Response Async() {
        // Blocks the calling thread on execute(). Returns the raw Response, whose body the caller
        // must close, or null when offline or on IOException.
        if (unconnected()) return null;
        if (loading)
            HTTP.getInstance().emit("EVENT_HTTP_LOADING");
        okhttp3.Response result = null;
        try {
            result = buildCall().execute();
            L.e("\nonResponse.code=", result.code(),
                    "\nonResponse.method=", result.request().method(),
                    "\nonResponse.body=", result.request().body(),
                    "\nonResponse.url=", result.request().url());

        } catch (IOException e) {
            // A failed call is reported as an event carrying NetException fields plus errors, and
            // null is returned.
            HTTP.getInstance().emit(
                    O.Default(error, "EVENT_HTTP_ERROR"),
                    NetException.handleException(e).addAll(errors)
                            .set("K_RESPONSE_SUCCESSFUL", false));
        }
        if (loading) HTTP.getInstance().emit("EVENT_HTTP_FINISH");
        return result;
    }

    // Set once a response or failure has been handled, so checkTimeOut does nothing after that.
    private boolean finished = false; // 是否响应结束
    // Runs after TIME_OUT_LIMIT. If no result has arrived, it reports a ConnectTimeoutException,
    // which handleException turns into code 1001, through the same events as Emit's onFailure.
    private final Runnable checkTimeOut = new Runnable() {
        @Override
        public void run() {
            if (finished) return;
            ConnectTimeoutException throwable = new ConnectTimeoutException("网络太久没响应");
            if (loading) HTTP.getInstance().emit("EVENT_HTTP_FINISH");
            MapOption options = NetException.handleException(throwable)
                    .addAll(errors)
                    .set("K_RESPONSE_SUCCESSFUL", false);
            if (O.iNE(signs))
                options.addAll(signs);
            if (O.iNN(error))
                HTTP.getInstance().emit(error, options);
            HTTP.getInstance().emit("EVENT_HTTP_ERROR", options);
        }
    };

    /**
     * 同步执行请求，等待结果, 返回MapOption
     */
    public final MapOption AsyncData() {
        // Blocks like Async but returns parsed options: on success the mapped body plus signs,
        // K_RESPONSE_CODE and K_RESPONSE_SUCCESSFUL; on failure NetException fields; null when
        // offline.
        if (unconnected()) return null;
        if (loading) HTTP.getInstance().emit("EVENT_HTTP_LOADING");
        MapOption options = MapOption.Create();
        // 在服务器无响应情况下 run遍 服务器响应了就不执行
        TimeUtil.setTimeout(checkTimeOut, TIME_OUT_LIMIT);

        try {
            okhttp3.Response response = buildCall().execute();
            // string() reads the whole body and closes it, so the response needs no further close.
            String result = response.body().string();
            L.e("\nmethod=", response.request().method(),
                    "\tcode=", response.code(),
                    "\nurl=", response.request().url(),
                    "\nresult=", result);
            options = GsonUtil.toOptions(result);

            // The instance mapping wins; otherwise the global one is fetched and kept in the
            // field, so it is looked up once per request object.
            if (errorMapping != null || (errorMapping = HTTP.getGlobalErrorMapping()) != null) {
                options = errorMapping.map(options);
            }
            // 如果报错, 可能映射为null,通过options.error的值才能看到
            if (MapOption.kind(options) == MapOption.kindError) {
                // An error-kind result is returned at once without signs. When O.iE(options)
                // holds, it is reported as 401; otherwise it is a ServerException carrying the
                // server's error text.
                MapOption errorOptions = NetException.handleException(
                        O.iE(options) ? new NetException.ServerHttpCodeException(401, "访问权限不足") :
                                new NetException.ServerException(options))
                        .addAll(errors)
                        .set("K_RESPONSE_SUCCESSFUL", false);
                L.e("ErrorOptions=", options);
                if (loading) HTTP.getInstance().emit("EVENT_HTTP_FINISH");
                return errorOptions;
            }
            // Only map-kind results are mapped; other kinds keep the parsed value.
            if (MapOption.kind(options) == MapOption.kindMap && (mapping != null || (mapping = HTTP.getGlobalMapping()) != null)) {
                options = mapping.map(options);
            }
            if (O.iNE(signs))
                options.addAll(signs);

            // Added after mapping, so a mapping cannot remove these keys.
            options.put("K_RESPONSE_CODE", response.code());
            options.put("K_RESPONSE_SUCCESSFUL", response.isSuccessful());
        } catch (IOException throwable) {
            // Transport failures keep the NetException code and message and also carry both errors
            // and signs.
            options = NetException.handleException(throwable)
                    .addAll(errors)
                    .addAll(signs)
                    .set("K_RESPONSE_SUCCESSFUL", false);
        }
        if (loading) HTTP.getInstance().emit("EVENT_HTTP_FINISH");
        finished = true;
        return options;
    }


    /**
     * 异步请求，结果通过事件发出
     */
    public final void Emit(final String... eventArgs) {
        // Returns at once; the result arrives on OkHttp's callback thread and is sent to every
        // name in eventArgs.
        if (unconnected()) return;
        if (loading) HTTP.getInstance().emit("EVENT_HTTP_LOADING");
        // 在服务器无响应情况下 run遍 服务器响应了就不执行
        TimeUtil.setTimeout(checkTimeOut, TIME_OUT_LIMIT);
        buildCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException throwable) {
                // Handles transport failures and is also called by onResponse for described
                // statuses and server errors.
                if (loading) HTTP.getInstance().emit("EVENT_HTTP_FINISH");
                MapOption options = NetException.handleException(throwable)
                        .addAll(errors)
                        .set("K_RESPONSE_SUCCESSFUL", false);
                if (O.iNE(signs))
                    options.addAll(signs);
                if (O.iNN(error))
                    HTTP.getInstance().emit(error, options);
                HTTP.getInstance().emit("EVENT_HTTP_ERROR", options);
                L.e("\ne=", throwable, "\nerr=", options);
                L.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\ne=", throwable,
                        "\nerr=", options,
                        "\n url=", call.request().url(),
                        "\n method=", call.request().method(),
                        "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                finished = true;
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A 403, for instance, becomes ServerHttpCodeException(403, message) and goes to
                // onFailure, so listeners see code 403.
                String httpStatus = errorDescribe.get(response.code());
                if (O.iNE(httpStatus)) {
                    L.e(response.request().url());
                    onFailure(call, new NetException.ServerHttpCodeException(response.code(), httpStatus));
                    return;
                }
                MapOption options;
                // Emitted only after the status check, because routed errors get EVENT_HTTP_FINISH
                // from onFailure instead.
                if (loading) HTTP.getInstance().emit("EVENT_HTTP_FINISH");
                String result = response.body().string();
                L.e("\nmethod=", response.request().method(),
                        "\tcode=", response.code(),
                        "\nurl=", response.request().url(),
                        "\nresult=", result);
                options = GsonUtil.toOptions(result);
                if (errorMapping != null || (errorMapping = HTTP.getGlobalErrorMapping()) != null) {
                    options = errorMapping.map(options);
                }
                // 如果报错, 可能映射为null,通过options.error的值才能看到
                if (MapOption.kind(options) == MapOption.kindError) {
                    // Routed through onFailure so server errors produce the same events as
                    // transport errors.
                    onFailure(call, O.iE(options) ?
                            new NetException.ServerHttpCodeException(401, "访问权限不足") :
                            new NetException.ServerException(options));
                    L.e("ErrorOptions=", options);
                    return;
                }

                if (MapOption.kind(options) == MapOption.kindMap && (mapping != null || (mapping = HTTP.getGlobalMapping()) != null)) {
                    options = mapping.map(options);
                }
                if (O.iNE(signs))
                    options.addAll(signs);
                options.put("K_RESPONSE_CODE", response.code());
                options.put("K_RESPONSE_SUCCESSFUL", response.isSuccessful());
                // The same options go to each named event in order; an empty eventArgs emits
                // nothing on success.
                for (String e : eventArgs) {
                    if (e == null) L.e(response.request().url());
                    HTTP.getInstance().emit(e, options);
                }
                finished = true;
            }
        });
    }

    public void EmitWithLoading(String... eventArgs) {
        // Turns the loading events on, then runs Emit.
        EmitWithLoading(true, eventArgs);
    }

    public void EmitWithLoading(boolean loading, String... eventArgs) {
        // The flag stays on this instance, so later runs also emit loading events.
        this.loading = loading;
        Emit(eventArgs);
    }


    // Builds form fields from a query-style string and a map, independent of any request instance;
    // for example "?a=1&b=&c" gives a=1, b="" and c="".
    public static FormBody.Builder addParamToBuilder(String urlParameter, Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();

        // 检查传入的字符串是否有值
        if (O.iNE(urlParameter)) {
            // 去除开头的问号（如果有的话）
            if (urlParameter.startsWith("?")) {
                // Only one leading ? is removed.
                urlParameter = urlParameter.substring(1);
            }

            // 分割字符串并添加参数到请求体
            String[] mParams = urlParameter.split("&");
            for (int i = 0; i < mParams.length; i++) {
                // Empty segments, such as the one between &&, are skipped.
                if (!mParams[i].equals("")) {
                    // A segment without "=" or with an empty value is added with an empty value.
                    // Anything after a second "=" is dropped, so "a=b=c" yields a=b. Values are
                    // added as given, with no decoding.
                    String[] value = mParams[i].split("=");
                    builder.add(value[0], value.length > 1 ? value[1] : "");
                }
            }
        }

        // 添加键值对到请求体
        if (params != null) {
            // Map entries come after the string's fields, in the map's iteration order, as
            // toString() text.
            for (java.util.Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue().toString());
            }
        }
        return builder;
    }
}
