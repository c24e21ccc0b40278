/*
 * Converts between dp and pixels and reads screen size from the app's current display metrics.
 */
package com.calvono.qihuo.common.utils;

import android.util.DisplayMetrics;

import com.calvono.qihuo.App;
import com.telmeren.utils.DensityUtil;

/**
 * 尺寸换算
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return App.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        return DensityUtil.dp2px(dp);
    }

    public static int px2dp(int px) {
        // Adds 0.5 before truncating to round: 100 px at density 3 is 33.33, giving 33, while 101
        // px gives 34.
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
