// Stand-in for ColorView (com.wei.android.lib.colorview): called members only, written from the app's callers.
package com.wei.android.lib.colorview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ColorEditText extends EditText {

    public ColorEditText(Context context) {
        super(context);
    }

    /**
     * Colour attributes in the XML are ignored here, while the library applies them.
     */
    public ColorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
