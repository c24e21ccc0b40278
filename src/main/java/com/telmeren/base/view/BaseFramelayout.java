/*
 * FrameLayout base that gives subclasses a ViewOperator bound to this view and a getActivity
 * lookup via A.getActivityFromContext on its context.
 */
package com.telmeren.base.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telmeren.utils.A;
import com.telmeren.utils.operator.ViewOperator;

/**
 * FrameLayout, attrs = null
 */
public class BaseFramelayout extends FrameLayout {

    protected final ViewOperator helper;

    public BaseFramelayout(Context context) {
        // Delegates with null attrs, so the final helper is set in one place.
        this(context, null);
    }

    public BaseFramelayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        helper = new ViewOperator(this);
    }

    public Activity getActivity() {
        return A.getActivityFromContext(getContext());
    }
}
