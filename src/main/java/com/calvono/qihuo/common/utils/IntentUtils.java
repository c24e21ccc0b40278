/*
 * Opens the phone dialer filled with a number, without placing the call.
 */
package com.calvono.qihuo.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用跳转
 */
public class IntentUtils {

    /**
     * 打开拨号界面
     */
    public static void goTodial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Needed when context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
