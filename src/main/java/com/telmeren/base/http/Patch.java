package com.telmeren.base.http;

import java.util.Map;

/**
 * PATCH请求实体
 */
public class Patch extends HttpRequest<Patch> {
    /**
     * Package-private, so instances are created only inside this package.
     */
    Patch(String url) {
        super(HTTP.PATCH, url);
    }

    Patch(String hostBase, String url) {
        super(HTTP.PATCH, hostBase, url);
    }

    /**
     * On PATCH, generic params go into the body fields.
     */
    @Override
    public Patch Param(String key, Object value) {
        return Field(key, value);
    }

    /**
     * 给请求添加字段
     * @param key   Key
     * @param value 值
     */
    public Patch Field(String key, Object value) {
        // A repeated key replaces the earlier value.
        bodies.put(key, value);
        return this;
    }

    /**
     * 支持一次性增加多个字段
     * @param fields 字段表
     */
    public Patch Field(Map<String, Object> fields) {
        // Entries merge into the body, and repeated keys take the value from this map.
        bodies.putAll(fields);
        return this;
    }
}
