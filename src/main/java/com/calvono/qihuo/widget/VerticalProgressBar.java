/*
 * A view that draws a translucent mask from the top down over the unfilled part of its height. As
 * progress grows, the mask shrinks and the lower part is left uncovered. Setters clamp their
 * values and invalidate to redraw.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自下而上填充的进度条（半透明遮罩）
 */
public class VerticalProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private int mMax = 100;

    public VerticalProgressBar(Context context) {
        this(context, null);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The mask colour is a translucent black ARGB value.
        mPaint.setColor(0x80000000);
    }

    public void setMax(int max) {
        // A zero or negative max falls back to 100, which keeps the division in onDraw from being
        // by zero.
        mMax = max <= 0 ? 100 : max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..mMax using the max in effect at the time of the call.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With height 200, progress 30 and max 100, filled is 60, so the mask covers y 0 to 140
        // and the bottom 60 px stay clear.
        float filled = getHeight() * mProgress / (float) mMax;
        canvas.drawRect(0, 0, getWidth(), getHeight() - filled, mPaint);
    }
}
