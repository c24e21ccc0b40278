/*
 * Pull-to-refresh layout built on SmartRefreshLayout that passes horizontal swipes to a child
 * pager and exposes this package's SwipeRefreshLayout interface. onInterceptTouchEvent records
 * where each gesture starts. On every move it checks whether the gesture has become horizontal,
 * and once it has, it stops intercepting until the next down, up or cancel. setOnRefreshListener
 * wraps a support-library listener in RefreshListener so SmartRefreshLayout can call it.
 * setRefreshing turns a boolean into the library's start-animation or finish calls.
 */
package com.telmeren.weight.refresh_layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 *
 * viewPager 适配
 *
 */

public class SmartRefreshLayout4ViewPager extends SmartRefreshLayout implements com.telmeren.weight.refresh_layout.SwipeRefreshLayout {

    /**
     * Scaled touch slop from ViewConfiguration: the horizontal travel, in pixels, a gesture must
     * exceed before it is treated as a sideways drag.
     */
    private final int mTouchSlop;

    /**
     * Position of the last ACTION_DOWN; every later move measures its distance from this point.
     */
    private float startY;
    private float startX;
    /**
     * Set once the current gesture is judged horizontal; it stays set until the next down, up or
     * cancel, so later moves are not intercepted even if they turn vertical.
     */
    private boolean mIsVpDragger;

    public SmartRefreshLayout4ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Nested scrolling is enabled and load-more is disabled, so only pull-to-refresh is
        // active.
        setEnableNestedScroll(true);
        setEnableLoadMore(false);
        setNestedScrollingEnabled(true);
    }


    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        return super.setScrollBoundaryDecider(boundary);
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
                // Once a gesture counts as horizontal, every later move returns early and skips
                // the distance check.
                if (mIsVpDragger) {//事件由viewpager处理 本View不拦截
                    return false;
                }

                float endY = event.getY();
                float distanceX = Math.abs(event.getX() - startX);
                float distanceY = Math.abs(endY - startY);

                // The gesture goes to the pager only when it is both past the slop and more
                // horizontal than vertical; with slop 8, dx 20 and dy 5 it is released, while dx
                // 20 and dy 25 falls through to super.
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

        // For down, up, cancel and undecided moves, SmartRefreshLayout makes its normal
        // interception decision.
        return super.onInterceptTouchEvent(event);
    }


    private static OnRefreshListener BuildOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        return new RefreshListener(onRefreshListener);
    }

    @Override
    public void setOnRefreshListener(@Nullable SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // Calls the SmartRefreshLayout overload that takes the library's own listener type, so the
        // support-library callback runs when a refresh is triggered.
        setOnRefreshListener(BuildOnRefreshListener(onRefreshListener));
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // true shows the header through autoRefreshAnimationOnly; false closes it with
        // finishRefresh.
        if (refresh) {
            autoRefreshAnimationOnly();
        } else {
            finishRefresh();
        }
    }

    /**
     * Adapter between the two listener types; it keeps the support-library listener exactly as it
     * was given.
     */
    private static class RefreshListener implements OnRefreshListener {

        private final SwipeRefreshLayout.OnRefreshListener listener;

        private RefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // The RefreshLayout argument is dropped, and the wrapped listener's no-argument
            // onRefresh is called.
            listener.onRefresh();
        }
    }


}
