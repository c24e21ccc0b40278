/*
 * An ImageView that clips all of its drawing to a circle. The circle is centred in the view and
 * its diameter is the shorter side, so non-square views show a centred circle.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形裁剪的 ImageView
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mPath.reset();
        // The path is rebuilt on every draw, so it follows size changes; for a 200x100 view the
        // circle is centred at (100, 50) with radius 50.
        mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after the image draws keeps the circular clip from
        // affecting anything drawn on this canvas later.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
