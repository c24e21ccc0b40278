package com.calvono.qihuo.common.utils;

/**
 * HTTP 状态码判断
 */
public class StatusUtils {

    /**
     * 2xx 为成功
     */
    public static boolean isSuccess(int code) {
        // Range 200 to 299 inclusive, so 304 is not success.
        return code >= 200 && code < 300;
    }
}
