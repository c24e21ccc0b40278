// Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode): called members only, written from the app's callers.
package com.blankj.utilcode.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds a SpannableStringBuilder piece by piece; a style setter applies to the piece appended last. */
public final class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence pending;
    private int foregroundColor;
    private boolean hasForegroundColor;

    public SpanUtils append(CharSequence text) {
        flush();
        pending = text == null ? "" : text;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        hasForegroundColor = true;
        return this;
    }

    public SpannableStringBuilder create() {
        flush();
        return builder;
    }

    private void flush() {
        if (pending == null) {
            return;
        }
        int start = builder.length();
        builder.append(pending);
        if (hasForegroundColor) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        pending = null;
        hasForegroundColor = false;
    }
}
