/*
 * A grid layout manager whose only change is refusing vertical scrolling, which leaves vertical
 * scrolling to its parent.
 */
package com.calvono.qihuo.business.adapter.pic.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 按内容全部展开的网格（放在 ScrollView 里时自身不滚动）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
