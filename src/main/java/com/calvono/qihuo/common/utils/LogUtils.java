/*
 * Writes debug log lines under one shared tag taken from App.
 */
package com.calvono.qihuo.common.utils;

import android.util.Log;

import com.calvono.qihuo.App;

/**
 * 调试日志
 */
public class LogUtils {

    public static void d(String msg) {
        // valueOf logs a null message as the text null.
        Log.d(App.TAG, String.valueOf(msg));
    }

    public static void d(String msg1, String msg2) {
        Log.d(App.TAG, msg1 + " " + msg2);
    }
}
