package com.calvono.qihuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.calvono.qihuo.R;

/**
 * 修改图标大小
 *
 */

public class ChangeSizeRadioButton extends RadioButton {

    /**
     * Read once in the constructor and never changed afterwards, since this class has no setters.
     */
    private int drawableWidth;
    private int drawableHeight;

    public ChangeSizeRadioButton(Context context) {
        this(context, null);
    }

    public ChangeSizeRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeSizeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChangeSizeRadioButton);
        // Indexes follow R.styleable.ChangeSizeRadioButton's order; unset sizes default to 50 px.
        drawableWidth = ta.getDimensionPixelSize(5, 50);
        drawableHeight = ta.getDimensionPixelSize(1, 50);

        Drawable top = ta.getDrawable(4);
        Drawable bottom = ta.getDrawable(0);
        Drawable left = ta.getDrawable(2);
        Drawable right = ta.getDrawable(3);
        // This drawable replaces the radio button's usual compound drawables. When none is given,
        // all four are set to null.
        if (top != null)
            setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        else if (bottom != null)
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottom);
        else if (right != null)
            setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        ta.recycle();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // With a single drawable passed in, that drawable gets drawableWidth by drawableHeight
        // bounds.
        if (top != null)
            top.setBounds(0, 0, drawableWidth, drawableHeight);
        else if (left != null)
            left.setBounds(0, 0, drawableWidth, drawableHeight);
        else if (right != null)
            right.setBounds(0, 0, drawableWidth, drawableHeight);
        else if (bottom != null)
            bottom.setBounds(0, 0, drawableWidth, drawableHeight);
        // Set again through setCompoundDrawables so the bounds set above take effect.
        this.setCompoundDrawables(left, top, right, bottom);
    }
}
