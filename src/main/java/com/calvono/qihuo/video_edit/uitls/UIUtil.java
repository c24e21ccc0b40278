package com.calvono.qihuo.video_edit.uitls;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UIUtil {

    public static int dip2px(Context context, int dp) {
        // Adds 0.5 to round to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
