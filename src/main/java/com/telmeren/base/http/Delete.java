/*
 * Builds a DELETE request: Param and both Field methods write into the inherited bodies map and
 * return this for chaining.
 */
package com.telmeren.base.http;

import java.util.Map;

/**
 * DELETE请求实体
 */
public class Delete extends HttpRequest<Delete> {
    Delete(String url) {
        super(HTTP.DELETE, url);
    }

    Delete(String hostBase, String url) {
        super(HTTP.DELETE, hostBase, url);
    }

    /**
     * The generic Param entry point is routed to Field, so both paths fill the same map.
     */
    @Override
    public Delete Param(String key, Object value) {
        return Field(key, value);
    }

    /**
     * 给请求添加字段
     * @param key   Key
     * @param value 值
     */
    public Delete Field(String key, Object value) {
        bodies.put(key, value);
        return this;
    }

    /**
     * 支持一次性增加多个字段
     * @param fields 字段表
     */
    public Delete Field(Map<String, Object> fields) {
        bodies.putAll(fields);
        return this;
    }
}
