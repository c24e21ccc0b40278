/*
 * Converts bitmaps to encoded bytes and loads a bitmap from a URL, returning null for null input
 * or any failure.
 */
package com.calvono.qihuo.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片转换
 */
public class ImageUtils {

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest setting; lossless formats such as PNG ignore it.
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * 从网址下载图片（须在子线程调用），失败返回 null
     */
    public static Bitmap stringtoBitmapV2(String url) {
        if (url == null) return null;
        // Blocks on network I/O; try-with-resources closes the stream, and a body BitmapFactory
        // cannot decode also gives null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.d("stringtoBitmapV2:" + e.getMessage());
            return null;
        }
    }
}
