/*
 * Item click listener that forwards to itemClick only when ThrottleOperator.check passes, and
 * otherwise shows a toast. Subclasses implement itemClick, because onItemClick is final.
 */
package com.telmeren.base.rv_adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.utils.ToastUtils;
import com.telmeren.utils.operator.ThrottleOperator;

/**
 * desc : 节流itemClick
 */

public abstract class ThrottleItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final ThrottleOperator debounceOperator;

    public ThrottleItemClickListener() {
        // Passes a default cooldown argument of 3000 to ThrottleOperator.
        this(3000);
    }

    public ThrottleItemClickListener(long cd) {
        debounceOperator = new ThrottleOperator(cd);
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (debounceOperator.check())
            itemClick(baseQuickAdapter, view, i);
        else
            ToastUtils.msg("冷却中");
    }


    protected abstract void itemClick(BaseQuickAdapter baseQuickAdapter, View view, int i);
}
