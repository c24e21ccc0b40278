/*
 * Tells whether every view passed in is non-null; a null array counts as failure, an empty one as
 * success.
 */
package com.calvono.qihuo.common.utils;

import android.view.View;

/**
 * 视图判空（异步回调时视图可能已销毁）
 */
public class NoNullUtils {

    public static boolean isNoNull(View... views) {
        if (views == null) return false;
        for (View view : views) {
            if (view == null) return false;
        }
        return true;
    }
}
