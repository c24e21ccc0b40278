/*
 * Wipes app storage areas by passing each directory path to FileUtils.deleteFilesInDir and
 * returning its result. The databases and shared_prefs folders are found as siblings of the files
 * directory under the app data directory.
 */
package com.calvono.qihuo.common.utils;

import android.content.Context;

import com.calvono.qihuo.App;

import java.io.File;

/**
 * 清除应用缓存与数据
 */
public class CleanUtils {

    private static Context ctx() {
        return App.getContext();
    }

    public static boolean cleanInternalCache() {
        return FileUtils.deleteFilesInDir(ctx().getCacheDir().getPath());
    }

    public static boolean cleanInternalFiles() {
        return FileUtils.deleteFilesInDir(ctx().getFilesDir().getPath());
    }

    public static boolean cleanInternalDbs() {
        return FileUtils.deleteFilesInDir(new File(ctx().getFilesDir().getParent(), "databases").getPath());
    }

    public static boolean cleanInternalSP() {
        return FileUtils.deleteFilesInDir(new File(ctx().getFilesDir().getParent(), "shared_prefs").getPath());
    }

    public static boolean cleanExternalCache() {
        File dir = ctx().getExternalCacheDir();
        // A missing external cache directory, such as when storage is unavailable, counts as
        // success.
        return dir == null || FileUtils.deleteFilesInDir(dir.getPath());
    }
}
