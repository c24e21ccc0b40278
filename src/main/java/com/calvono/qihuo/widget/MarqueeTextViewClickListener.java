/*
 * Callback given the index of the entry a MarqueeTextView shows when clicked.
 */
package com.calvono.qihuo.widget;

/**
 * 点击当前滚动的条目
 */
public interface MarqueeTextViewClickListener {
    void onClick(int position);
}
