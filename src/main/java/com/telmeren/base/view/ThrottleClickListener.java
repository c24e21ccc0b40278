/*
 * Click listener that runs click only when ThrottleOperator.check passes. Rejected clicks are
 * dropped silently, with no toast, unlike ThrottleItemClickListener.
 */
package com.telmeren.base.view;

import android.view.View;

import com.telmeren.utils.operator.ThrottleOperator;

/**
 * 节流 按钮办法
 */

public abstract class ThrottleClickListener implements View.OnClickListener {
    private final ThrottleOperator debounceOperator;

    public ThrottleClickListener() {
        this(3000);
    }

    public ThrottleClickListener(long delayMillis) {
        debounceOperator = new ThrottleOperator(delayMillis);
    }

    @Override
    public final void onClick(View v) {
        if (debounceOperator.check())
            click(v);
    }

    protected abstract void click(View v);

}
