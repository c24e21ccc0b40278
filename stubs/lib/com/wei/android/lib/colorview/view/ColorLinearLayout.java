// Stand-in for ColorView (com.wei.android.lib.colorview): called members only, written from the app's callers.
package com.wei.android.lib.colorview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ColorLinearLayout extends LinearLayout {

    public ColorLinearLayout(Context context) {
        super(context);
    }

    public ColorLinearLayout(Context context, AttributeSet attrs) {
        // ColorView's colour attributes in attrs are ignored here.
        super(context, attrs);
    }

    public ColorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
