/*
 * Sets the text view to the given value wrapped in a SpannableString, with null shown as an empty
 * string.
 */
package com.calvono.qihuo.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * 显示带表情的文字：表情以 Unicode 字符保存，直接随文字显示
 */
public class MoonUtils {

    public static void identifyFaceExpression(Context context, TextView textView, String value, int align) {
        textView.setText(new SpannableString(value == null ? "" : value));
    }
}
