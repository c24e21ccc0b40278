/*
 * Shows a single compound drawable scaled to a fixed width and height taken from XML attributes,
 * with a default of 50 px for each. The constructor chooses one drawable in the order top, bottom,
 * right, then left. It passes that drawable through the overridden
 * setCompoundDrawablesWithIntrinsicBounds, which sizes it and applies it again with
 * setCompoundDrawables.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.calvono.qihuo.R;

public class ChangeDrawableTextView extends AppCompatTextView {
    private int drawableWidth;
    private int drawableHeight;

    public ChangeDrawableTextView(Context context) {
        this(context, null);
    }

    public ChangeDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChangeDrawableTextView);
        // getDimensionPixelSize turns the attribute into whole pixels; 50 is used as raw pixels
        // when the attribute is absent.
        drawableWidth = ta.getDimensionPixelSize(R.styleable.ChangeDrawableTextView_drawableWidth, 50);
        drawableHeight = ta.getDimensionPixelSize(R.styleable.ChangeDrawableTextView_drawableHeight, 50);

        Drawable top = ta.getDrawable(R.styleable.ChangeDrawableTextView_drawableTop);
        Drawable bottom = ta.getDrawable(R.styleable.ChangeDrawableTextView_drawableBottom);
        Drawable left = ta.getDrawable(R.styleable.ChangeDrawableTextView_drawableLeft);
        Drawable right = ta.getDrawable(R.styleable.ChangeDrawableTextView_drawableRight);
        // Only one side is ever set here. If top and left are both given, only top shows. If none
        // is given, left is null and every side is cleared.
        if (top != null)
            setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        else if (bottom != null)
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottom);
        else if (right != null)
            setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        // Returns the TypedArray to the shared pool, so it must come after the last read.
        ta.recycle();
    }

    /**
     * Does not resize a drawable that is already shown; the new size is used on the next call to
     * setCompoundDrawablesWithIntrinsicBounds.
     */
    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Super gives each drawable its intrinsic bounds first, and the branch below then
        // overrides one of them.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Only the first non-null drawable in the order top, left, right, bottom is resized. This
        // order differs from the constructor's, but the constructor passes just one drawable, so
        // the difference does not matter there.
        if (top != null)
            top.setBounds(0, 0, drawableWidth, drawableHeight);
        else if (left != null)
            left.setBounds(0, 0, drawableWidth, drawableHeight);
        else if (right != null)
            right.setBounds(0, 0, drawableWidth, drawableHeight);
        else if (bottom != null)
            bottom.setBounds(0, 0, drawableWidth, drawableHeight);
        // setCompoundDrawables keeps the bounds exactly as set, so this second call is what makes
        // the custom size visible.
        this.setCompoundDrawables(left, top, right, bottom);
    }
}
