/*
 * A FrameLayout that paints its own white background: a rounded rectangle with a small upward
 * triangle near the top-right corner. The constructor grows the top padding by the arrow height so
 * children sit below the triangle. onDraw rebuilds the path from the current size each time, draws
 * it, and then runs the normal drawing.
 */
package com.telmeren.weight.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telmeren.utils.DensityUtil;

/**
 * 白色圆角气泡背景，顶部右侧有向上的尖角；PointOffSet 为尖角中心到右边缘的距离
 */
public class BubbleFrameLayout extends FrameLayout {

    /**
     * Computed once from the system density when the class loads, like the arrow height and radius
     * below.
     */
    public static final int PointOffSet = DensityUtil.dp2px(20);
    private static final int ArrowHeight = DensityUtil.dp2px(8);
    private static final int Radius = DensityUtil.dp2px(6);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public BubbleFrameLayout(Context context) {
        this(context, null);
    }

    public BubbleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; this turns it on so the bubble is painted.
        setWillNotDraw(false);
        mPaint.setColor(Color.WHITE);
        // Adds the arrow height to whatever top padding the view already has, so content starts
        // under the triangle rather than over it.
        setPadding(getPaddingLeft(), getPaddingTop() + ArrowHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The arrow tip sits PointOffSet from the right edge, and its base spans from pointX -
        // ArrowHeight to pointX + ArrowHeight; on a 300px-wide view with PointOffSet 60, the tip
        // is at x 240.
        float pointX = w - PointOffSet;
        mPath.reset();
        // The body starts at y = ArrowHeight, so the triangle drawn between y 0 and ArrowHeight
        // sits on its top edge.
        mPath.addRoundRect(new RectF(0, ArrowHeight, w, h), Radius, Radius, Path.Direction.CW);
        mPath.moveTo(pointX - ArrowHeight, ArrowHeight);
        mPath.lineTo(pointX, 0);
        mPath.lineTo(pointX + ArrowHeight, ArrowHeight);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
