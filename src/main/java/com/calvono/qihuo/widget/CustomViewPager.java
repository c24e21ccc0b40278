/*
 * A ViewPager whose swipe paging can be turned off. When the flag is false, both touch hooks
 * return false without calling the parent, so drags neither start nor continue a page swipe.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的 ViewPager
 */
public class CustomViewPager extends ViewPager {

    private boolean mCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIfCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only touch input is gated here; the flag is checked on every event, so it can be changed
        // in the middle of a gesture.
        return mCanScroll && super.onTouchEvent(ev);
    }
}
