// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): called members only, written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);
}
