package com.calvono.qihuo.video_edit.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频剪辑的区间选择条：两个拇指分别选起止时间（毫秒），区间不小于最小剪辑时长；
 * 区间外半透明遮罩。按下、拖动（notifyWhileDragging 时）、抬起时回调监听。
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        MIN, MAX
    }

    /**
     * minValue and maxValue are absolute values. rangWidth is the pixel distance between the
     * thumbs. action is ACTION_DOWN, ACTION_MOVE or ACTION_UP, and a cancel is also reported as
     * UP.
     */
    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, float rangWidth,
                                         int action, boolean isMin, Thumb pressedThumb);
    }

    private final long mAbsoluteMin;
    private final long mAbsoluteMax;
    /**
     * The selection is stored as fractions 0..1 of [absoluteMin, absoluteMax]. The min fraction
     * never exceeds the max.
     */
    private double mNormalizedMin = 0d;
    private double mNormalizedMax = 1d;
    /**
     * The minimum cut length as a fraction of the full range. It stays 0 until setMin_cut_time is
     * called.
     */
    private double mMinCutNormalized;
    private boolean mNotifyWhileDragging;
    private Thumb mPressedThumb;
    private OnRangeSeekBarChangeListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbWidth;
    private final int mDefaultHeight;

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        mAbsoluteMin = absoluteMin;
        // Forces a span of at least 1, so the normalizing divisions never divide by zero.
        mAbsoluteMax = Math.max(absoluteMax, absoluteMin + 1);
        float density = getResources().getDisplayMetrics().density;
        // The track starts one thumb width (12 dp) in from each edge, leaving room for the thumbs.
        mThumbWidth = 12 * density;
        mDefaultHeight = (int) (55 * density);
        setFocusable(true);
    }

    private double valueToNormalized(long value) {
        return (value - mAbsoluteMin) / (double) (mAbsoluteMax - mAbsoluteMin);
    }

    private long normalizedToValue(double normalized) {
        // Adds 0.5 to round to the nearest value. Example: range 0..1000 at 0.4567 gives 456.7 +
        // 0.5, which becomes 457.
        return (long) (mAbsoluteMin + normalized * (mAbsoluteMax - mAbsoluteMin) + 0.5);
    }

    private float normalizedToScreen(double normalized) {
        // Example: a 1000 px view with 36 px thumbs has a 928 px track, so 0.5 maps to 36 + 464 =
        // 500.
        return (float) (mThumbWidth + normalized * (getWidth() - 2 * mThumbWidth));
    }

    private double screenToNormalized(float x) {
        float usable = getWidth() - 2 * mThumbWidth;
        // Before layout, or when the view is narrower than two thumbs, every position maps to 0.
        if (usable <= 0) return 0;
        return Math.min(1d, Math.max(0d, (x - mThumbWidth) / usable));
    }

    /**
     * Clamped to [0, current max]. The minimum cut length is not applied here or in
     * setSelectedMaxValue.
     */
    public void setSelectedMinValue(long value) {
        mNormalizedMin = Math.max(0d, Math.min(valueToNormalized(value), mNormalizedMax));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        mNormalizedMax = Math.min(1d, Math.max(valueToNormalized(value), mNormalizedMin));
        invalidate();
    }

    public long getSelectedMinValue() {
        return normalizedToValue(mNormalizedMin);
    }

    public long getSelectedMaxValue() {
        return normalizedToValue(mNormalizedMax);
    }

    public void setMin_cut_time(long minCutTime) {
        // Example: range 0..60000 ms with a 3000 ms cut gives 0.05. A cut longer than the range
        // becomes 1.
        mMinCutNormalized = Math.min(1d, minCutTime / (double) (mAbsoluteMax - mAbsoluteMin));
    }

    public void setNotifyWhileDragging(boolean notify) {
        mNotifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width uses the screen width. The height is capped at 55 dp unless the
        // spec is EXACTLY.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mDefaultHeight : Math.min(mDefaultHeight, MeasureSpec.getSize(heightMeasureSpec));
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = normalizedToScreen(mNormalizedMin);
        float maxX = normalizedToScreen(mNormalizedMax);
        int h = getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        // Draws a semi-transparent black mask over the track outside the selection.
        mPaint.setColor(0x99000000);
        canvas.drawRect(mThumbWidth, 0, minX, h, mPaint);
        canvas.drawRect(maxX, 0, getWidth() - mThumbWidth, h, mPaint);
        mPaint.setColor(Color.WHITE);
        float line = mThumbWidth / 4;
        // The white frame has top and bottom lines a quarter of a thumb thick. The thumbs sit just
        // outside the selected span.
        canvas.drawRect(minX, 0, maxX, line, mPaint);
        canvas.drawRect(minX, h - line, maxX, h, mPaint);
        canvas.drawRect(minX - mThumbWidth, 0, minX, h, mPaint);
        canvas.drawRect(maxX, 0, maxX + mThumbWidth, h, mPaint);
    }

    private Thumb evalPressedThumb(float x) {
        float minX = normalizedToScreen(mNormalizedMin);
        float maxX = normalizedToScreen(mNormalizedMax);
        // A thumb takes touches within two thumb widths of it. When both qualify, the side of
        // their midpoint decides.
        boolean nearMin = Math.abs(x - minX) <= 2 * mThumbWidth;
        boolean nearMax = Math.abs(x - maxX) <= 2 * mThumbWidth;
        if (nearMin && nearMax) return x < (minX + maxX) / 2 ? Thumb.MIN : Thumb.MAX;
        if (nearMin) return Thumb.MIN;
        if (nearMax) return Thumb.MAX;
        return null;
    }

    private void trackTouch(float x) {
        double normalized = screenToNormalized(x);
        if (mPressedThumb == Thumb.MIN) {
            // Keeps at least mMinCutNormalized between the thumbs. Example: with max 0.6 and cut
            // 0.05, min stops at 0.55. The MAX branch mirrors this.
            mNormalizedMin = Math.max(0d, Math.min(normalized, mNormalizedMax - mMinCutNormalized));
        } else if (mPressedThumb == Thumb.MAX) {
            mNormalizedMax = Math.min(1d, Math.max(normalized, mNormalizedMin + mMinCutNormalized));
        }
        invalidate();
    }

    private void notifyListener(int action) {
        if (mListener == null) return;
        // The pixel width between the two thumb positions, excluding the thumbs themselves.
        float rangeWidth = normalizedToScreen(mNormalizedMax) - normalizedToScreen(mNormalizedMin);
        mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), rangeWidth,
                action, mPressedThumb == Thumb.MIN, mPressedThumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressedThumb = evalPressedThumb(event.getX());
                // A touch away from both thumbs falls back to default View handling. The following
                // MOVE and UP events are then ignored.
                if (mPressedThumb == null) return super.onTouchEvent(event);
                setPressed(true);
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb == null) return false;
                trackTouch(event.getX());
                if (mNotifyWhileDragging) notifyListener(MotionEvent.ACTION_MOVE);
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is treated like UP: the last position is applied and the listener gets
            // ACTION_UP.
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb == null) return false;
                trackTouch(event.getX());
                setPressed(false);
                notifyListener(MotionEvent.ACTION_UP);
                // Cleared only after notifying, so the listener still sees which thumb was
                // released.
                mPressedThumb = null;
                return true;
            default:
                return true;
        }
    }
}
