// Stand-in for XLHRatingBar (com.dorrefen.xlhratingbar_lib): called members only, written from the app's callers.
package com.dorrefen.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of stars of which the first {@code countSelected} are lit. */
public class XLHRatingBar extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFFFB400;
    private static final int COLOR_NORMAL = 0xFFDDDDDD;

    private int mCountNum = 5;
    private int mCountSelected;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XLHRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        rebuild();
    }

    public void setCountNum(int countNum) {
        mCountNum = countNum;
        rebuild();
    }

    public void setCountSelected(int countSelected) {
        mCountSelected = Math.max(0, Math.min(countSelected, mCountNum));
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        int gap = (int) UnitUtil.dp2Px(getContext(), 1);
        for (int i = 0; i < mCountNum; i++) {
            TextView star = new TextView(getContext());
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            star.setTextColor(i < mCountSelected ? COLOR_SELECTED : COLOR_NORMAL);
            star.setPadding(gap, 0, gap, 0);
            addView(star);
        }
    }
}
