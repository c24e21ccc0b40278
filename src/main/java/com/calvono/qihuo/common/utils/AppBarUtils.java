/*
 * Toggles the window fullscreen flag to hide or show the status bar, ignoring a null activity or
 * window.
 */
package com.calvono.qihuo.common.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 全屏切换（隐藏/显示状态栏）
 */
public class AppBarUtils {

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null || activity.getWindow() == null) return;
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
