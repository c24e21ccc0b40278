/*
 * Support-library SwipeRefreshLayout with the same horizontal-drag detection as the
 * SmartRefreshLayout variant, so a nested pager gets sideways swipes. It implements the package
 * interface, and the inherited support methods cover refreshing, enabling and the listener.
 * onFinishInflate styles the spinner after XML inflation.
 */
package com.telmeren.weight.refresh_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.calvono.qihuo.R;

/**
 *
 * viewPager 适配
 *
 */

public class SwipeRefreshLayout4ViewPager extends android.support.v4.widget.SwipeRefreshLayout implements SwipeRefreshLayout {

    /**
     * Horizontal travel in pixels that must be exceeded before a move is handed to the pager.
     */
    private final int mTouchSlop;

    private float startY;
    private float startX;

    /**
     * Marks the current gesture as horizontal until the next down, up or cancel.
     */
    private boolean mIsVpDragger;

    public SwipeRefreshLayout4ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Styling happens in onFinishInflate, so it applies only to instances inflated from a
        // layout, not to ones built in code.
        setSize(android.support.v4.widget.SwipeRefreshLayout.LARGE);
        // The spinner scales as it appears and travels between offsets 150 and 300 from the top.
        setProgressViewOffset(true, 150, 300);
        setColorSchemeResources(
                R.color.main_red,
                R.color.main_blue
        );

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                startX = event.getX();

                mIsVpDragger = false;  //每次down时重置
                break;
            case MotionEvent.ACTION_MOVE:
                // After a gesture is classified as horizontal, every later move returns false at
                // once.
                if (mIsVpDragger) {//事件由viewpager处理 本View不拦截
                    return false;
                }

                float endY = event.getY();
                float distanceX = Math.abs(event.getX() - startX);
                float distanceY = Math.abs(endY - startY);

                // The gesture goes to the pager only when dx is past the slop and larger than dy;
                // for example, with slop 8, dx 12 and dy 3 qualifies, but dx 12 and dy 15 does
                // not.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
            default:
                break;
        }

        // Other cases fall back to the support layout's own vertical-pull interception.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        // The support layout takes no boundary decider, so the argument is ignored and null is
        // returned.
        return null;
    }
}
