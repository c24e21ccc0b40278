/*
 * Builds styled text step by step: mLastStart records where the latest piece begins, so a
 * following setForegroundColor colors from there to the current end.
 */
package com.calvono.qihuo.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 拼接带样式的文字：setForegroundColor 作用于最近一次 append 的片段
 */
public class SpannableStringUtils {

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private int mLastStart;

        public Builder append(CharSequence text) {
            mLastStart = mBuilder.length();
            // Null is appended as the four letters null, as StringBuilder does.
            mBuilder.append(text == null ? "null" : text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            // Exclusive on both ends, so text appended later does not pick up the color.
            mBuilder.setSpan(new ForegroundColorSpan(color), mLastStart, mBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            return mBuilder;
        }
    }
}
