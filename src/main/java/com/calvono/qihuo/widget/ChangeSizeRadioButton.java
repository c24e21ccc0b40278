/*
 * Applies the same single-drawable sizing as ChangeDrawableTextView to a RadioButton. The width
 * and height come from XML, default to 50 px each, and can't be changed afterwards because there
 * are no setters. The constructor picks one drawable in the order top, bottom, right, left and
 * hands it to the overridden method, which resizes it and applies it again.
 */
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
        // Reads from this button's own styleable set, so the attributes must be declared under
        // ChangeSizeRadioButton in XML.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChangeSizeRadioButton);
        drawableWidth = ta.getDimensionPixelSize(R.styleable.ChangeSizeRadioButton_drawableWidth, 50);
        drawableHeight = ta.getDimensionPixelSize(R.styleable.ChangeSizeRadioButton_drawableHeight, 50);

        Drawable top = ta.getDrawable(R.styleable.ChangeSizeRadioButton_drawableTop);
        Drawable bottom = ta.getDrawable(R.styleable.ChangeSizeRadioButton_drawableBottom);
        Drawable left = ta.getDrawable(R.styleable.ChangeSizeRadioButton_drawableLeft);
        Drawable right = ta.getDrawable(R.styleable.ChangeSizeRadioButton_drawableRight);
        // A single side is chosen; for example, bottom is ignored when top is present. With no
        // drawable given, all sides end up null.
        if (top != null)
            setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        else if (bottom != null)
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottom);
        else if (right != null)
            setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        // Recycled only after every attribute has been read.
        ta.recycle();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The intrinsic bounds set by super are replaced below for at most one drawable.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Checks top, then left, right and bottom, and resizes only the first non-null one.
        if (top != null)
            top.setBounds(0, 0, drawableWidth, drawableHeight);
        else if (left != null)
            left.setBounds(0, 0, drawableWidth, drawableHeight);
        else if (right != null)
            right.setBounds(0, 0, drawableWidth, drawableHeight);
        else if (bottom != null)
            bottom.setBounds(0, 0, drawableWidth, drawableHeight);
        // Applies the drawables again without resetting bounds, so the resized one keeps
        // drawableWidth by drawableHeight, for example 50 by 50.
        this.setCompoundDrawables(left, top, right, bottom);
    }
}
