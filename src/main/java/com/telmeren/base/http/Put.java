package com.telmeren.base.http;

import java.util.Map;

/**
 * PUT请求实体
 */
public class Put extends HttpRequest<Put> {
    /**
     * Package-private, so instances are created only inside this package.
     */
    Put(String url) {
        super(HTTP.PUT, url);
    }

    Put(String hostBase, String url) {
        super(HTTP.PUT, hostBase, url);
    }

    /**
     * On PUT, generic params go into the body fields.
     */
    @Override
    public Put Param(String key, Object value) {
        return Field(key, value);
    }

    /**
     * 给请求添加字段
     * @param key   Key
     * @param value 值
     */
    public Put Field(String key, Object value) {
        // A repeated key replaces the earlier value.
        bodies.put(key, value);
        return this;
    }

    /**
     * 支持一次性增加多个字段
     * @param fields 字段表
     */
    public Put Field(Map<String, Object> fields) {
        // Entries merge into the body, and repeated keys take the value from this map.
        bodies.putAll(fields);
        return this;
    }
}
