/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException from RecyclerView,
 * logs it and returns, instead of letting it crash the app.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 数据与列表不同步时不崩溃（捕获 RecyclerView 的越界异常）
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the exception is thrown, that layout pass is cut short and only logged; the list can
        // stay stale until the next layout.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLLM", "onLayoutChildren", e);
        }
    }
}
