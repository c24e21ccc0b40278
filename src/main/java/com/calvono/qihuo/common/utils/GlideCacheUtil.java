/*
 * Holds one shared instance that clears Glide's image caches: memory only when called on the main
 * thread, disk always on a new background thread.
 */
package com.calvono.qihuo.common.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * 清除 Glide 图片缓存
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 内存缓存在主线程清除，磁盘缓存在子线程清除
     */
    public void clearImageAllCache(Context context) {
        // The application context is kept so the background thread holds no activity reference.
        final Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }).start();
    }
}
