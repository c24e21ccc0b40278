// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): called members only, written from the app's callers.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons revealed when a row is swiped left; filled by a {@link SwipeMenuCreator}. */
public class SwipeMenu {

    private final int mViewType;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    /** The adapter view type of the row this menu belongs to. */
    public int getViewType() {
        return mViewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }
}
