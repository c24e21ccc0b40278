// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): called members only, written from the app's callers.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
