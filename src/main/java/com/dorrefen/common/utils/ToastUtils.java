/*
 * Shows text centred on screen through two shared toasts, one per method, each built once on first
 * use and then reused by replacing its text, so a new message updates the toast instead of
 * stacking another.
 */
package com.dorrefen.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtils {
    public static Toast mToast;
    public static Toast mToastLong;

    public static int flag = 1;

    public static void toastCenter(Context context , String msg) {
        WeakReference<Context> weakReference = new WeakReference<Context>(context);
        // The toast is only created while flag is 1; later calls reuse it whatever context they
        // pass.
        if (flag == 1) {
            if (mToast == null) {
                mToast = Toast.makeText(weakReference.get(), "", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            }
        }

        mToast.setText(msg);
        mToast.show();
    }

    public static void toastLongCenter(Context context, String msg) {
        WeakReference<Context> weakReference = new WeakReference<Context>(context);
        if (flag == 1) {
            if (mToastLong == null) {
                mToastLong = Toast.makeText(weakReference.get(), "", Toast.LENGTH_SHORT);
                mToastLong.setGravity(Gravity.CENTER, 0, 0);
            }
        }
        mToastLong.setText(msg);
        mToastLong.show();
    }


}
