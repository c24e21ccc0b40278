/*
 * Converts dp to pixels and reads the status bar height from the display metrics and window; the
 * two screen-size fields keep the values read when the class loads.
 */
package com.telmeren.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;

/**
 * 尺寸换算与屏幕尺寸
 */
public class DensityUtil {

    public static final int SCREEN_WIDTH_PX = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static final int SCREEN_HEIGHT_PX = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // cast to 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // A top of zero, as before the window is laid out, falls back to the platform
        // status_bar_height dimension, and to 0 if that resource is not found.
        if (frame.top > 0) return frame.top;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
