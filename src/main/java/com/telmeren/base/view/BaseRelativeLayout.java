/*
 * RelativeLayout base that holds a ViewOperator bound to itself and resolves its host Activity
 * from the view context.
 */
package com.telmeren.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telmeren.utils.A;
import com.telmeren.utils.operator.ViewOperator;

public class BaseRelativeLayout extends RelativeLayout {
    protected final ViewOperator helper;

    public BaseRelativeLayout(Context context) {
        // Null attrs route through the two-argument constructor, which alone sets the final
        // helper.
        this(context, null);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new ViewOperator(this);
    }

    public Activity getActivity() {
        return A.getActivityFromContext(getContext());
    }
}
