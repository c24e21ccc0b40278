/*
 * Wraps local files as multipart form parts for upload. Every public method goes through toPart,
 * which sets the part name, the media type and the file's own name as the filename.
 */
package com.calvono.qihuo.common.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件转 multipart 表单项
 */
public class FileUploadUtils {

    private static MultipartBody.Part toPart(String name, String path, String mediaType) {
        File file = new File(path);
        // The file is read only when the request body is written, so a missing file fails at send
        // time, not here.
        RequestBody body = RequestBody.create(MediaType.parse(mediaType), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }

    public static MultipartBody.Part picToMultipartBodyPart(String name, String path) {
        return toPart(name, path, "image/*");
    }

    /**
     * 表单项名为 image
     */
    public static MultipartBody.Part picToMultipartBodyPart(String path) {
        return toPart("image", path, "image/*");
    }

    /**
     * 商品/需求图片，表单项名为 image
     */
    public static MultipartBody.Part picToMultipartBodyPartV2(String path) {
        // Produces the same part as picToMultipartBodyPart(path).
        return toPart("image", path, "image/*");
    }

    public static MultipartBody.Part mp4ToMultipartBodyPart(String name, String path) {
        return toPart(name, path, "video/mp4");
    }

    /**
     * 多张图片，表单项名均为 images[]
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<String> paths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : paths) {
            // Each path becomes its own part under the same name, in list order; an empty list
            // gives an empty result.
            parts.add(toPart("images[]", path, "image/*"));
        }
        return parts;
    }
}
