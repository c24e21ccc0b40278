/*
 * Builds a GET request whose parameters, from Param or either Query method, are stored in the
 * inherited bodies map; each call returns this for chaining.
 */
package com.telmeren.base.http;

import java.util.Map;

/**
 * Get请求实体
 */
public class Get extends HttpRequest<Get> {
    Get(String url) {
        super(HTTP.GET, url);
    }

    Get(String hostBase, String url) {
        super(HTTP.GET, hostBase, url);
    }

    /**
     * Param maps to Query here, as it maps to Field in Delete.
     */
    @Override
    public Get Param(String key, Object value) {
        return Query(key, value);
    }

    /**
     * 给请求url上添加参数
     *
     * @param key Key
     * @param value 值
     */
    public Get Query(String key, Object value) {
        bodies.put(key, value);
        return this;
    }

    /**
     * 支持一次使用多个参数
     *
     * @param queries 参数表
     */
    public Get Query(Map<String, Object> queries) {
        bodies.putAll(queries);
        return this;
    }
}
