/*
 * A SmartRefreshLayout that follows the search state through the CheckEdit and CheckSearch events.
 * Its receivers are registered after super.onAttachedToWindow and removed before
 * super.onDetachedFromWindow.
 */
package com.telmeren.views.market.search;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.model.SearchHistory;

/**
 * 编辑状态时隐藏，搜索状态时显示
 */
public class HomeSearchRefreshLayout extends SmartRefreshLayout{

    public HomeSearchRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //当状态转为编辑时
    private final EventReceiver whenEdit = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // GONE frees the layout space, so the refresh area takes no room while the user is
            // typing.
            setVisibility(GONE);
        }
    };

    //当状态转为搜索页时
    private final EventReceiver whenSearch = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            setVisibility(VISIBLE);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SearchHistory.On("CheckEdit", whenEdit);
        SearchHistory.On("CheckSearch", whenSearch);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Receivers are removed in the reverse order of their registration.
        SearchHistory.Off("CheckSearch", whenSearch);
        SearchHistory.Off("CheckEdit", whenEdit);
        super.onDetachedFromWindow();
    }
}
