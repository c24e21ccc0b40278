package com.telmeren.base.rv_adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;

/**
 * desc : 根布局ui
 */

public interface RecycleViewItem {
    /**
     * 绑定数据
     *
     * @param baseViewHolder item holder
     * @param item           item提供的数据
     */
    void render(BaseViewHolder baseViewHolder, MapOption item);
}
