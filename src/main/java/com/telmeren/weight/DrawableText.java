/*
 * A TextView that adds setDrawableTop, which places a drawable above the text while keeping the
 * other three compound drawables.
 */
package com.telmeren.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 可在文字上方放图标的 TextView
 */
public class DrawableText extends AppCompatTextView {

    public DrawableText(Context context) {
        super(context);
    }

    public DrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableTop(Drawable drawable) {
        Drawable[] ds = getCompoundDrawables();
        // The intrinsic-bounds setter sizes the new drawable itself and resets the other three to
        // their intrinsic sizes as well; passing null removes the top icon.
        setCompoundDrawablesWithIntrinsicBounds(ds[0], drawable, ds[2], ds[3]);
    }
}
