/*
 * Reads and writes string and int values through the app's common SPUtils, so values written
 * through either class land in one store.
 */
package com.telmeren.utils;

import com.calvono.qihuo.App;

/**
 * 与 com.calvono.qihuo.common.utils.SPUtils 共用同一存储
 */
public class SPUtils {

    public static String get(String key, String defaultValue) {
        // Checks contains first, so a missing key returns the caller's default rather than
        // whatever getString gives for an absent key.
        if (!com.calvono.qihuo.common.utils.SPUtils.contains(App.getContext(), key)) return defaultValue;
        return com.calvono.qihuo.common.utils.SPUtils.getString(key);
    }

    public static void put(String key, String value) {
        com.calvono.qihuo.common.utils.SPUtils.putString(key, value);
    }

    public static void put(String key, int value) {
        com.calvono.qihuo.common.utils.SPUtils.putInt(key, value);
    }
}
