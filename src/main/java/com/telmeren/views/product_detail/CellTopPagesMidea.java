/*
 * FrameLayout with no behaviour of its own; the one- and two-argument constructors pass null
 * attributes and a zero default style to the three-argument one, so it can be created from code or
 * from XML.
 */
package com.telmeren.views.product_detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CellTopPagesMidea extends FrameLayout {

    public CellTopPagesMidea(@NonNull Context context) {
        this(context, null, 0);
    }

    public CellTopPagesMidea(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellTopPagesMidea(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
