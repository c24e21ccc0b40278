package com.telmeren.base.http;

import java.io.File;
import java.util.Map;

/**
 * 上传请求实体：文件与字段一起以 multipart/form-data 发送
 */
public class Upload extends HttpRequest<Upload> {
    Upload(String url) {
        super(HTTP.UPLOAD, url);
    }

    Upload(String hostBase, String url) {
        super(HTTP.UPLOAD, hostBase, url);
    }

    /**
     * On UPLOAD, generic params become plain form-data parts.
     */
    @Override
    public Upload Param(String key, Object value) {
        // Unlike Post, generic params go straight into bodies as plain form fields. A repeated key
        // replaces the earlier value.
        bodies.put(key, value);
        return this;
    }

    public Upload Param(Map<String, Object> params) {
        bodies.putAll(params);
        return this;
    }

    /**
     * 添加要上传的文件
     * @param key  表单字段名
     * @param file 文件
     */
    public Upload File(String key, File file) {
        // Files are kept apart from fields, and a repeated key replaces the earlier file.
        uploadBody.put(key, file);
        return this;
    }
}
