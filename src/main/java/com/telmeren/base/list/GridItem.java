/*
 * A FrameLayout for list rows that reports whether it has been measured but not yet laid out.
 * onMeasure sets the flag and onLayout clears it. Adapter.getView checks isOnMeasure and returns
 * the row without rendering while it is true, so content is drawn only outside the measure pass.
 */
package com.telmeren.base.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GridItem extends FrameLayout implements UnexpectedMeasuring {
    private boolean onMeasure;

    public GridItem(@NonNull Context context) {
        super(context);
    }

    public GridItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure, so anything measuring children in that call already sees
        // true.
        onMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cleared once layout follows, so the next getView for this row renders again.
        onMeasure = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean isOnMeasure() {
        return onMeasure;
    }
}
