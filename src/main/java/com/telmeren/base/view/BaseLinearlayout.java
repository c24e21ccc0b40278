/*
 * LinearLayout base with a ViewOperator helper, an Activity lookup from its context, and a shared
 * click listener that dismisses the soft keyboard.
 */
package com.telmeren.base.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.telmeren.utils.A;
import com.telmeren.utils.L;
import com.telmeren.utils.operator.ViewOperator;

/**
 * desc  : LinearLayout: attrs = null
 */
public class BaseLinearlayout extends LinearLayout {

    protected final ViewOperator helper;

    public BaseLinearlayout(Context context) {
        // Delegates with null attrs, so the final helper is initialised in one constructor only.
        this(context, null);
    }

    public BaseLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        helper = new ViewOperator(this);
    }

    public Activity getActivity() {
        return A.getActivityFromContext(getContext());
    }

    /**
     * 让所有的点击区域带隐藏输入框功能
     */
    protected final OnClickListener hideSoftInput = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Attach this listener to any clickable area. Each click logs first and then asks
            // KeyboardUtils to hide the keyboard for the Activity found by getActivity.
            L.e("hideSoftInput");
            KeyboardUtils.hideSoftInput(getActivity());
        }
    };
}
