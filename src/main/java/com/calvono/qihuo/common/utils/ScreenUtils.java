/*
 * Returns the screen width by deferring to DensityUtils.
 */
package com.calvono.qihuo.common.utils;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return DensityUtils.getScreenWidth();
    }
}
