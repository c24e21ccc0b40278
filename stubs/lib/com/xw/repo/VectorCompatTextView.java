// Stand-in for VectorCompatTextView (com.xw.repo): called members only, written from the app's callers; attributes from the in-tree R.
package com.xw.repo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xw.repo.vectorcompattextview.R;

/**
 * A TextView whose compound drawables may be vectors and are tinted with one colour (or the text colour).
 * Resource ids that are not positive (the callers pass -1) mean "no drawable".
 */
public class VectorCompatTextView extends TextView {

    private int mDrawableColor;
    private boolean mTinted;
    private boolean mTintInTextColor;

    public VectorCompatTextView(Context context) {
        this(context, null);
    }

    public VectorCompatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VectorCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VectorCompatTextView);
        int left = a.getResourceId(R.styleable.VectorCompatTextView_drawableLeftCompat, 0);
        int top = a.getResourceId(R.styleable.VectorCompatTextView_drawableTopCompat, 0);
        int right = a.getResourceId(R.styleable.VectorCompatTextView_drawableRightCompat, 0);
        int bottom = a.getResourceId(R.styleable.VectorCompatTextView_drawableBottomCompat, 0);
        mTintInTextColor = a.getBoolean(R.styleable.VectorCompatTextView_tintDrawableInTextColor, false);
        if (a.hasValue(R.styleable.VectorCompatTextView_drawableCompatColor)) {
            mDrawableColor = a.getColor(R.styleable.VectorCompatTextView_drawableCompatColor, 0);
            mTinted = true;
        }
        a.recycle();
        if (mTintInTextColor) {
            mDrawableColor = getCurrentTextColor();
            mTinted = true;
        }
        if (left > 0 || top > 0 || right > 0 || bottom > 0) {
            setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        } else {
            tintDrawables();
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        setCompoundDrawablesWithIntrinsicBounds(load(left), load(top), load(right), load(bottom));
        tintDrawables();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (mTintInTextColor) {
            setDrawableCompatColor1(color);
        }
    }

    /** Tints all compound drawables with the colour. */
    public void setDrawableCompatColor1(int color) {
        mDrawableColor = color;
        mTinted = true;
        tintDrawables();
    }

    /** Shows the drawable above the text, keeping the other sides. */
    public void setTopImg(int resId) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(d[0], load(resId), d[2], d[3]);
        tintDrawables();
    }

    private Drawable load(int resId) {
        return resId > 0 ? AppCompatResources.getDrawable(getContext(), resId) : null;
    }

    private void tintDrawables() {
        if (!mTinted) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = DrawableCompat.wrap(drawables[i].mutate());
                DrawableCompat.setTint(drawables[i], mDrawableColor);
            }
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
