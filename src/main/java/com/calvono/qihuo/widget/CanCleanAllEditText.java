/*
 * A subclass of com.telmeren.weight.CanCleanAllEditText that adds no behaviour of its own. Each of
 * its three constructors hands its arguments unchanged to the matching parent constructor.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 com.telmeren.weight.CanCleanAllEditText
 */
public class CanCleanAllEditText extends com.telmeren.weight.CanCleanAllEditText {

    public CanCleanAllEditText(Context context) {
        super(context);
    }

    public CanCleanAllEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanCleanAllEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
