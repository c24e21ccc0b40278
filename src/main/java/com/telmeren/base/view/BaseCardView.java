/*
 * CardView base that builds a ViewOperator around itself in both constructors. It resolves its
 * hosting Activity from its context through A.getActivityFromContext.
 */
package com.telmeren.base.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.telmeren.utils.A;
import com.telmeren.utils.operator.ViewOperator;

public class BaseCardView extends CardView {
    protected final ViewOperator helper;

    public BaseCardView(@NonNull Context context) {
        super(context);
        // The helper is created after super, so the operator wraps a constructed view. Both
        // constructors must set it, because the field is final.
        helper = new ViewOperator(this);
    }

    public BaseCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        helper = new ViewOperator(this);
    }

    public Activity getActivity() {
        return A.getActivityFromContext(getContext());
    }
}
