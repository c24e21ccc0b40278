/*
 * A TextView whose background is a rounded GradientDrawable that is rebuilt from its fields. The
 * fields are fill colour, optional press colour, and optional border colour and width. Every
 * setter stores its value and calls applyBackground, which builds one shape, or a pressed/normal
 * StateListDrawable once a press colour has been set. A plain colour background from XML is
 * converted to the rounded form in the constructor.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 圆角背景的 TextView，可设边框与按下颜色
 */
public class RoundTextView extends AppCompatTextView {

    private int mBackgroundColor = Color.TRANSPARENT;
    private int mPressBackgroundColor;
    private boolean mHasPressColor;
    private boolean mWithBorder;
    private int mBorderColor = Color.TRANSPARENT;
    private float mBorderWidth;
    /**
     * Fixed at 4 dp, converted to pixels once; at density 3 this is 12 px.
     */
    private final float mRadius;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = 4 * getResources().getDisplayMetrics().density;
        // Only a plain ColorDrawable background is converted into the rounded shape; any other
        // background stays as it is until a setter runs.
        if (getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            mBackgroundColor = ((android.graphics.drawable.ColorDrawable) getBackground()).getColor();
            applyBackground();
        }
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mRadius);
        drawable.setColor(color);
        // The border is drawn only when it is enabled and has a positive width. Its width is
        // rounded up to whole pixels, so 1.2 becomes 2.
        if (mWithBorder && mBorderWidth > 0) {
            drawable.setStroke((int) Math.ceil(mBorderWidth), mBorderColor);
        }
        return drawable;
    }

    private void applyBackground() {
        if (mHasPressColor) {
            StateListDrawable states = new StateListDrawable();
            // The pressed state is added first because a StateListDrawable uses the first matching
            // entry, and the empty state set matches every state.
            states.addState(new int[]{android.R.attr.state_pressed}, shape(mPressBackgroundColor));
            states.addState(new int[]{}, shape(mBackgroundColor));
            setBackground(states);
        } else {
            setBackground(shape(mBackgroundColor));
        }
    }

    /**
     * 圆角背景色
     */
    public void setBackgroundColorV2(int color) {
        mBackgroundColor = color;
        applyBackground();
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackgroundColorV2(color);
    }

    public void setRtvPressBackgroundColor(int color) {
        mPressBackgroundColor = color;
        // Once set, the press colour stays in use; no setter turns the pressed state off again.
        mHasPressColor = true;
        applyBackground();
    }

    public void setIsWithBorder(boolean withBorder) {
        mWithBorder = withBorder;
        applyBackground();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        applyBackground();
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
        applyBackground();
    }
}
