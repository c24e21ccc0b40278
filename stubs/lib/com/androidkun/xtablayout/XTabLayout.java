// Stand-in for XTabLayout (com.androidkun.xtablayout): called members only, written from the app's callers.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The design library's TabLayout (its Tab, OnTabSelectedListener, modes and ViewPager setup are
 * used as they are) plus requested minimum and maximum tab widths for scrollable tabs.
 */
public class XTabLayout extends TabLayout {
    private int requestedTabMinWidth;
    private int requestedTabMaxWidth;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRequestedTabMinWidth(int width) {
        requestedTabMinWidth = width;
        requestLayout();
    }

    public void setRequestedTabMaxWidth(int width) {
        requestedTabMaxWidth = width;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getTabMode() == MODE_SCROLLABLE && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup strip = (ViewGroup) getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                if (requestedTabMinWidth > 0) {
                    tab.setMinimumWidth(requestedTabMinWidth);
                }
                if (requestedTabMaxWidth > 0) {
                    ViewGroup.LayoutParams lp = tab.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
                    if (tab.getMeasuredWidth() > requestedTabMaxWidth) {
                        lp.width = requestedTabMaxWidth;
                    }
                    tab.setLayoutParams(lp);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
