/*
 * Shows centered short or long toasts with the application context from App, handing the work to
 * an external ToastUtils of the same name.
 */
package com.calvono.qihuo.common.utils;

import com.calvono.qihuo.App;

/**
 * 居中提示，交给 com.dorrefen.common.utils.ToastUtils
 */
public class ToastUtils {

    public static void toastCenter(String msg) {
        com.dorrefen.common.utils.ToastUtils.toastCenter(App.getContext(), msg);
    }

    public static void toastLongCenter(String msg) {
        com.dorrefen.common.utils.ToastUtils.toastLongCenter(App.getContext(), msg);
    }
}
