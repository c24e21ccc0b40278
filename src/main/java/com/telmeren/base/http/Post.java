package com.telmeren.base.http;

import java.util.Map;

/**
 * POST请求实体
 */
public class Post extends HttpRequest<Post> {
    /**
     * Package-private, so instances are created only inside this package.
     */
    Post(String url) {
        super(HTTP.POST, url);
    }

    Post(String hostBase, String url) {
        super(HTTP.POST, hostBase, url);
    }

    /**
     * On POST, generic params go into the body fields.
     */
    @Override
    public Post Param(String key, Object value) {
        return Field(key, value);
    }

    /**
     * 给请求添加字段
     * @param key   Key
     * @param value 值
     */
    public Post Field(String key, Object value) {
        // A repeated key replaces the earlier value.
        bodies.put(key, value);
        return this;
    }

    /**
     * 支持一次性增加多个字段
     * @param fields 字段表
     */
    public Post Field(Map<String, Object> fields) {
        // Entries merge into the body, and repeated keys take the value from this map.
        bodies.putAll(fields);
        return this;
    }
}
