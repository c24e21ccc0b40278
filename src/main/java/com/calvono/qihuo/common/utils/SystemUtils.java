/*
 * Copies text to the clipboard through ClipboardUtils, optionally showing a centered toast, and
 * reports the processor count the runtime sees.
 */
package com.calvono.qihuo.common.utils;

import android.content.Context;

/**
 * 系统相关
 */
public class SystemUtils {

    /**
     * 只复制，提示由调用方给出
     */
    public static void copyMsgInfoClipboard(Context context, String text) {
        ClipboardUtils.copyText(text);
    }

    /**
     * 复制文字并提示 toast
     */
    public static void copyMsgInfoClipboard(Context context, String text, String toast) {
        ClipboardUtils.copyText(text);
        ToastUtils.toastCenter(toast);
    }

    public static int getNumCores() {
        // Counts processors available to the JVM at this moment, which can change between calls.
        return Runtime.getRuntime().availableProcessors();
    }
}
