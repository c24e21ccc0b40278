package com.calvono.qihuo.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 随滚动改变标题栏透明度的 ScrollView：滚过头部时标题栏完全不透明；
 * 另通知滚到顶部/底部
 */
public class AlphaTitleScrollView extends ScrollView {

    private Toolbar mToolbar;
    private FrameLayout mHead;
    private OnScrollChangeListener mScrollChangeListener;
    private ISmartScrollChangedListener mSmartListener;
    private boolean mAtBottom;
    private boolean mAtTop = true;

    public AlphaTitleScrollView(Context context) {
        super(context);
    }

    public AlphaTitleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTitleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleAndHead(Toolbar toolbar, FrameLayout head) {
        mToolbar = toolbar;
        mHead = head;
        // The toolbar starts fully transparent. mutate() keeps the alpha change off other views
        // that share the same background drawable.
        if (mToolbar != null && mToolbar.getBackground() != null) mToolbar.getBackground().mutate().setAlpha(0);
    }

    public void setScrollChangeListener(OnScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mSmartListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mToolbar != null && mHead != null) {
            // The fade distance is the head height minus the toolbar height. It is at least 1, so
            // a head no taller than the toolbar causes no division by zero.
            int range = Math.max(mHead.getHeight() - mToolbar.getHeight(), 1);
            // Overscroll (negative t) is clamped to 0. Example: head 300, toolbar 100, range 200.
            // Then t 100 gives 127, and t 200 or more gives 255.
            int alpha = (int) (255 * Math.min(Math.max(t, 0), range) / (float) range);
            if (mToolbar.getBackground() != null) mToolbar.getBackground().mutate().setAlpha(alpha);
            // firstGreen is true only above 127, so t 100 in that example still reports false.
            if (mScrollChangeListener != null) mScrollChangeListener.done(alpha > 127, alpha);
        }
        if (mSmartListener != null) {
            View child = getChildAt(0);
            boolean atBottom = child != null && t + getHeight() >= child.getHeight();
            boolean atTop = t <= 0;
            // Fires only on the transition into bottom or top, not on every scroll event. mAtTop
            // starts true, so the initial position reports no top.
            if (atBottom && !mAtBottom) mSmartListener.onScrolledToBottom();
            if (atTop && !mAtTop) mSmartListener.onScrolledToTop();
            mAtBottom = atBottom;
            mAtTop = atTop;
        }
    }

    public interface OnScrollChangeListener {
        /**
         * @param firstGreen 已滚过头部
         * @param alphaValue 标题栏不透明度 0-255
         */
        void done(boolean firstGreen, int alphaValue);
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }
}
