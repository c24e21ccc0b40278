/*
 * Shared contract for both refresh layouts, so callers can control the SmartRefreshLayout-based
 * and support-library-based variants through the same four methods.
 */
package com.telmeren.weight.refresh_layout;

import android.support.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

public interface SwipeRefreshLayout {
    void setRefreshing(boolean refresh);

    /**
     * Matches View.setEnabled, so the implementing views meet this method through what they
     * inherit.
     */
    void setEnabled(boolean b);

    void setOnRefreshListener(@Nullable android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener onRefreshListener);

    RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary);
}
