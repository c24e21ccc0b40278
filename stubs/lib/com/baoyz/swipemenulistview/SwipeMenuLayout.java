// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): a list row holding the item view and its swipe menu.
package com.baoyz.swipemenulistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The item view with the menu laid out to its right; scrolling the row left reveals the menu. */
class SwipeMenuLayout extends ViewGroup {

    interface OnMenuClick {
        void onMenuClick(SwipeMenuLayout row, int index);
    }

    private final View mContentView;
    private final LinearLayout mMenuView;
    private final OnMenuClick mOnMenuClick;
    private SwipeMenu mMenu;
    private SwipeMenuCreator mCreator;
    private int mPosition;
    private ObjectAnimator mAnimator;

    SwipeMenuLayout(Context context, View contentView, OnMenuClick onMenuClick) {
        super(context);
        mContentView = contentView;
        mOnMenuClick = onMenuClick;
        mMenuView = new LinearLayout(context);
        addView(mContentView);
        addView(mMenuView);
    }

    View getContentView() {
        return mContentView;
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    /** Builds the menu with the creator, unless it was built by the same creator for the same view type. */
    void bindMenu(SwipeMenuCreator creator, int viewType) {
        if (mMenu != null && mCreator == creator && mMenu.getViewType() == viewType) {
            return;
        }
        mCreator = creator;
        mMenu = new SwipeMenu(viewType);
        if (creator != null) {
            creator.create(mMenu);
        }
        mMenuView.removeAllViews();
        for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
            SwipeMenuItem item = mMenu.getMenuItem(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnMenuClick.onMenuClick(SwipeMenuLayout.this, index);
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(
                    item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        requestLayout();
    }

    int getMenuWidth() {
        return mMenuView.getMeasuredWidth();
    }

    boolean isOpen() {
        return getScrollX() > 0;
    }

    /** Shows {@code offset} pixels of the menu (clamped to its width). */
    void setOffset(int offset) {
        cancelAnimation();
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    void smoothOpen() {
        animateTo(getMenuWidth());
    }

    void smoothClose() {
        animateTo(0);
    }

    void closeNow() {
        cancelAnimation();
        scrollTo(0, 0);
    }

    private void animateTo(int scrollX) {
        cancelAnimation();
        mAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), scrollX).setDuration(200);
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = mContentView.getLayoutParams();
        int contentHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                lp != null && lp.height != LayoutParams.MATCH_PARENT ? lp.height : LayoutParams.WRAP_CONTENT);
        mContentView.measure(widthMeasureSpec, contentHeightSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mContentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
    }
}
