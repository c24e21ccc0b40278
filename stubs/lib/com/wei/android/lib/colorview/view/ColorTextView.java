// Stand-in for ColorView (com.wei.android.lib.colorview): called members only, written from the app's callers.
package com.wei.android.lib.colorview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wei.android.lib.colorview.helper.ColorTextViewHelper;

public class ColorTextView extends TextView {

    /**
     * The helper gets no attributes, so ColorView's XML colour attributes are ignored here.
     */
    private final ColorTextViewHelper mColorTextViewHelper = new ColorTextViewHelper(this);

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorTextViewHelper getColorTextViewHelper() {
        return mColorTextViewHelper;
    }
}
