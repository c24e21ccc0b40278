/*
 * Logs under one fixed tag, each message made by appending every argument with no separator, so
 * L.e("code=", 3) logs "code=3".
 */
package com.telmeren.utils;

import android.util.Log;

/**
 * 日志：各参数直接拼接
 */
public class L {

    private static final String TAG = "L";

    private static String join(Object... items) {
        StringBuilder builder = new StringBuilder();
        // A null varargs array gives an empty message; a null element appends as "null".
        if (items != null) {
            for (Object item : items) {
                builder.append(item);
            }
        }
        return builder.toString();
    }

    public static void e(Object... items) {
        Log.e(TAG, join(items));
    }

    public static void w(Object... items) {
        Log.w(TAG, join(items));
    }

    public static void i(Object... items) {
        Log.i(TAG, join(items));
    }
}
