// Stand-in for ColorView (com.wei.android.lib.colorview): called members only, written from the app's callers.
package com.wei.android.lib.colorview.helper;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

/** Colours of a TextView for its normal and selected states: background, border and text. */
public class ColorTextViewHelper {

    private static final int[] SELECTED = {android.R.attr.state_selected};

    private final TextView mView;
    private Integer mBackgroundColorNormal;
    private Integer mBackgroundColorSelected;
    private Integer mBorderColorNormal;
    private int mBorderWidth;
    private Integer mTextColorNormal;
    private Integer mTextColorSelected;

    public ColorTextViewHelper(TextView view) {
        mView = view;
    }

    public void setBackgroundColorNormal(int color) {
        mBackgroundColorNormal = color;
        applyBackground();
    }

    public void setBackgroundColorSelected(int color) {
        mBackgroundColorSelected = color;
        applyBackground();
    }

    public void setBorderColorNormal(int color) {
        mBorderColorNormal = color;
        applyBackground();
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        applyBackground();
    }

    public void setTextColorNormal(int color) {
        mTextColorNormal = color;
        applyTextColor();
    }

    public void setTextColorSelected(int color) {
        mTextColorSelected = color;
        applyTextColor();
    }

    private void applyBackground() {
        StateListDrawable states = new StateListDrawable();
        if (mBackgroundColorSelected != null) {
            states.addState(SELECTED, shape(mBackgroundColorSelected));
        }
        states.addState(new int[0], shape(mBackgroundColorNormal != null ? mBackgroundColorNormal : 0));
        mView.setBackground(states);
    }

    private Drawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (mBorderWidth > 0 && mBorderColorNormal != null) {
            drawable.setStroke(mBorderWidth, mBorderColorNormal);
        }
        return drawable;
    }

    private void applyTextColor() {
        int normal = mTextColorNormal != null ? mTextColorNormal : mView.getTextColors().getDefaultColor();
        if (mTextColorSelected == null) {
            mView.setTextColor(normal);
        } else {
            mView.setTextColor(new ColorStateList(new int[][]{SELECTED, new int[0]},
                    new int[]{mTextColorSelected, normal}));
        }
    }
}
