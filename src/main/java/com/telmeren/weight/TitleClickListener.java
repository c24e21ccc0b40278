/*
 * Pairs a title string with the click listener to run for it; both are fixed at construction.
 */
package com.telmeren.weight;

import android.view.View;

/**
 * 标题与对应的点击事件
 */
public class TitleClickListener {

    public final String title;
    public final View.OnClickListener onClickListener;

    public TitleClickListener(String title, View.OnClickListener onClickListener) {
        this.title = title;
        this.onClickListener = onClickListener;
    }
}
