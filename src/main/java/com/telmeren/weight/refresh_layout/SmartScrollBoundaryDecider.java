/*
 * Scroll boundary decider that allows pull-to-refresh only while an AppBarLayout is fully
 * expanded. Registered as the bar's offset listener, it keeps the latest vertical offset, and
 * canRefresh checks it against 0. Until it is registered, offset stays 0 and refresh is always
 * allowed.
 */
package com.telmeren.weight.refresh_layout;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;

/**
 *
 * ScrollView 滑动顶部检测
 *
 */
public class SmartScrollBoundaryDecider extends ScrollBoundaryDeciderAdapter
        implements AppBarLayout.OnOffsetChangedListener {

    //AppBarLayout 垂直偏移量，0 表示位于顶部
    private int offset = 0;

    /**
     * Factory for a decider whose stored offset starts at 0.
     */
    public static SmartScrollBoundaryDecider Create() {
        return new SmartScrollBoundaryDecider();
    }

    @Override
    public boolean canRefresh(View content) {
        // A collapsing AppBarLayout reports offsets of 0 or below; for example, -120 blocks
        // refresh until the bar is back at 0.
        return offset == 0;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        offset = verticalOffset;
    }


}
