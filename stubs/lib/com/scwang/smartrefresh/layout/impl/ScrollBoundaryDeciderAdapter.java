// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): called members only, written from the app's callers.
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

/** Default decider: a pull refreshes when the content can't scroll further up. */
public class ScrollBoundaryDeciderAdapter implements ScrollBoundaryDecider {
    @Override
    public boolean canRefresh(View content) {
        return !content.canScrollVertically(-1);
    }
}
