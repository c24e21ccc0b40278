/*
 * Adapter that leaves row drawing to the row view itself: convert casts each holder's itemView to
 * RecycleViewItem and hands it the holder and the row's data.
 */
package com.telmeren.base.rv_adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;

import java.util.List;

public class RecycleViewAdapter extends EventAdapter {

    public RecycleViewAdapter(int layoutResId, @Nullable List<MapOption> data) {
        super(layoutResId, data);
    }

    public RecycleViewAdapter(@Nullable List<MapOption> data) {
        super(data);
    }

    public RecycleViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The row layout's root view must be a RecycleViewItem, or the cast throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, MapOption o) {
        ((RecycleViewItem) helper.itemView).render(helper, o);
    }
}
