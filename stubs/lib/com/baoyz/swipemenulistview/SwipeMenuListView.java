// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): called members only, written from the app's callers.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped left to reveal the menu the {@link SwipeMenuCreator} builds;
 * a tap on a menu button is reported to the {@link OnMenuItemClickListener} and closes the menu.
 */
public class SwipeMenuListView extends ListView {

    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private long mGestureDownTime = -1;
    private float mDownX;
    private float mDownY;
    private int mStartScroll;
    private SwipeMenuLayout mTouchRow;
    private SwipeMenuLayout mOpenRow;
    private boolean mSwiping;
    private boolean mEating;

    private final SwipeMenuLayout.OnMenuClick mOnMenuClick = new SwipeMenuLayout.OnMenuClick() {
        @Override
        public void onMenuClick(SwipeMenuLayout row, int index) {
            if (mOnMenuItemClickListener != null) {
                mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
            }
            row.smoothClose();
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    };

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleSwipe(ev) || super.onTouchEvent(ev);
    }

    /** Tracks a horizontal swipe on a row; true when the event belongs to the swipe (or to closing a menu). */
    private boolean handleSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getDownTime() == mGestureDownTime) {
                    return mEating;
                }
                mGestureDownTime = ev.getDownTime();
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mEating = false;
                mTouchRow = rowAt(ev.getX(), ev.getY());
                if (mOpenRow != null) {
                    boolean onOpenMenu = mOpenRow == mTouchRow
                            && ev.getX() >= mOpenRow.getWidth() - mOpenRow.getScrollX();
                    if (!onOpenMenu) {
                        mOpenRow.smoothClose();
                        mOpenRow = null;
                        mEating = true;
                        return true;
                    }
                }
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mEating) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mSwiping && mTouchRow != null) {
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        mTouchRow = null;
                    } else if (Math.abs(dx) > mTouchSlop && mTouchRow.getMenuWidth() > 0) {
                        mSwiping = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mSwiping) {
                    mTouchRow.setOffset(mStartScroll - (int) dx);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mEating) {
                    mEating = false;
                    return true;
                }
                if (mSwiping) {
                    mSwiping = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                        mTouchRow.smoothOpen();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.smoothClose();
                    }
                    return true;
                }
                return false;
            default:
                return mSwiping || mEating;
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    public interface OnMenuItemClickListener {
        /** @return whether the click was handled */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Wraps each item view of the app's adapter in a row that carries the swipe menu. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = mAdapter.getView(position, row != null ? row.getContentView() : null, parent);
            if (row == null || row.getContentView() != content) {
                row = new SwipeMenuLayout(getContext(), content, mOnMenuClick);
            }
            row.bindMenu(mMenuCreator, mAdapter.getItemViewType(position));
            row.setPosition(position);
            row.closeNow();
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
