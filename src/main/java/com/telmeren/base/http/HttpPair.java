/*
 * Holds one immutable form parameter as a key and an arbitrary value, created through Create and
 * printed as key=value.
 */
package com.telmeren.base.http;

/**
 * 一个表单参数（key=value），列表参数展开为多个同名 key 的 HttpPair
 */
public class HttpPair {
    public final String key;
    public final Object value;

    private HttpPair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static HttpPair Create(String key, Object value) {
        return new HttpPair(key, value);
    }

    @Override
    public String toString() {
        // Example: key "page" with value 2 gives "page=2"; a null value gives "page=null".
        return key + "=" + value;
    }
}
