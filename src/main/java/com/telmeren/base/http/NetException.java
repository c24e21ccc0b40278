/*
 * Turns failures into MapOption error data: a NetException holds a numeric code under both code
 * and K_RESPONSE_CODE, and a message under errorMsg. handleException picks the code and a
 * user-facing message from the Throwable's type, and HttpRequest merges the result with its own
 * error keys. The nested IOException subclasses let server-side problems take the same path as
 * transport failures.
 */
package com.telmeren.base.http;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.telmeren.base.event.MapOption;

import java.io.IOException;
import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class NetException extends MapOption {
    public static final String KEY_HTTP_CODE = "code";
    public static final String KEY_HTTP_ERROR = "errorMsg";

    public static NetException Create(Throwable e, int errorcode) {
        return new NetException(e, errorcode);
    }

    /**
     * Stores errorcode under both keys and the Throwable's message as errorMsg; handleException
     * sets errorMsg again in every branch except ServerHttpCodeException.
     */
    private NetException(Throwable e, int errorcode) {
        super(0);
        put(KEY_HTTP_CODE, errorcode);
        put("K_RESPONSE_CODE", errorcode);
        put(KEY_HTTP_ERROR, e.getMessage());
    }

    public int getCode() {
        // Unboxes the Integer that the constructor stores under code.
        return (int) get(KEY_HTTP_CODE);
    }

    public String getMessage() {
        return (String) get(KEY_HTTP_ERROR);
    }


    /**
     * Branches are checked in order and the first match wins. For example, a
     * SocketTimeoutException gives 1001 with the timeout text, while ServerHttpCodeException(401,
     * msg) keeps 401 and msg.
     */
    public static NetException handleException(Throwable e) {
        NetException exception;
        if (e instanceof ServerHttpCodeException) {
            return new NetException(e, ((ServerHttpCodeException) e).code);
        } else if (e instanceof ServerException) {
            exception = new NetException(e, ERROR.ILLEGAL_STATE_ERROR);
            exception.put(KEY_HTTP_ERROR, e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            exception = new NetException(e, ERROR.TIMEOUT_ERROR);
            exception.put(KEY_HTTP_ERROR, "网络连接超时，请检查您的网络状态，稍后重试！");
        } else if (e instanceof ConnectException) {
            exception = new NetException(e, ERROR.TIMEOUT_ERROR);
            exception.put(KEY_HTTP_ERROR, "网络连接异常，请检查您的网络状态，稍后重试！");
        } else if (e instanceof ConnectTimeoutException) {
            exception = new NetException(e, ERROR.TIMEOUT_ERROR);
            exception.put(KEY_HTTP_ERROR, "网络连接超时，请检查您的网络状态，稍后重试！");
        } else if (e instanceof UnknownHostException) {
            exception = new NetException(e, ERROR.TIMEOUT_ERROR);
            exception.put(KEY_HTTP_ERROR, "网络连接异常，请检查您的网络状态，稍后重试！");
        } else if (e instanceof NullPointerException) {
            exception = new NetException(e, ERROR.NULL_POINTER_EXCEPTION);
            exception.put(KEY_HTTP_ERROR, "空指针异常");
        } else if (e instanceof SSLHandshakeException) {
            exception = new NetException(e, ERROR.SSL_ERROR);
            exception.put(KEY_HTTP_ERROR, "证书验证失败");
        } else if (e instanceof ClassCastException) {
            exception = new NetException(e, ERROR.CAST_ERROR);
            exception.put(KEY_HTTP_ERROR, "类型转换错误");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof JsonSyntaxException
                || e instanceof JsonSerializer
                || e instanceof NotSerializableException
                || e instanceof ParseException) {
            // Any of these parse-related types gives code 1005 with one shared message.
            exception = new NetException(e, ERROR.PARSE_ERROR);
            exception.put(KEY_HTTP_ERROR, "解析错误");
        } else if (e instanceof IllegalStateException) {
            exception = new NetException(e, ERROR.ILLEGAL_STATE_ERROR);
            exception.put(KEY_HTTP_ERROR, e.getMessage());
        } else {
            // Types without a branch, including ErrorException, end up here as 1000.
            exception = new NetException(e, ERROR.UNKNOWN);
            exception.put(KEY_HTTP_ERROR, "未知错误");
        }
        return exception;
    }

    /**
     * Codes start at 1000, above the HTTP statuses that ServerHttpCodeException stores under the
     * same code key.
     */
    public static class ERROR {
        public static final int UNKNOWN = 1000;

        public static final int TIMEOUT_ERROR = 1001;
        public static final int NULL_POINTER_EXCEPTION = 1002;
        public static final int SSL_ERROR = 1003;
        public static final int CAST_ERROR = 1004;
        public static final int PARSE_ERROR = 1005;
        public static final int ILLEGAL_STATE_ERROR = 1006;

    }

    /**
     * Carries an HTTP-style status in code, which handleException copies unchanged.
     */
    public static class ServerHttpCodeException extends IOException {
        final int code;

        ServerHttpCodeException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class ErrorException extends IOException {
        ErrorException(String msg) {
            super(msg);
        }
    }

    /**
     * Its message is options.error(), which handleException keeps as errorMsg under code 1006.
     */
    public static class ServerException extends IOException {
        ServerException(MapOption options) {
            super(options.error());
        }
    }
}
