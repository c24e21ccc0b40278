/*
 * Multi-type adapter whose view types map to layout ids, registered once at construction with
 * addItemType. The list-of-MapOption form also records a grid span count per type and installs
 * spanSizeLookup, which reads that table for each position.
 */
package com.telmeren.base.rv_adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.event.MapOption;
import com.telmeren.utils.O;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 多类型adapter
 */

public class EventMultiAdapter extends BaseMultiItemQuickAdapter {
    public static final String ColNum = "col_num";
    public static final String Key = "key";
    public static final String LayoutId = "layout_id";

    /**
     * Maps each type to its span count and is filled only by the MapOption-list constructor.
     * SparseIntArray.get returns 0 for a type that was never put.
     */
    private SparseIntArray typeCount = new SparseIntArray();

    public EventMultiAdapter(@Nullable List<MapOption> data, SparseIntArray typeAndResId) {
        super(data);
        if (O.iE(typeAndResId)) return;
        for (int i = 0; i < typeAndResId.size(); i++) {
            addItemType(typeAndResId.keyAt(i), typeAndResId.valueAt(i));
        }
    }

    public EventMultiAdapter(@Nullable List<MapOption> data, List<MapOption> typeAndResId) {
        super(data);
        if (O.iE(typeAndResId)) return;

        for (MapOption option : typeAndResId) {
            addItemType(option.num(Key), option.num(LayoutId));
            typeCount.put(option.num(Key), option.num(ColNum));
        }
        // spanSizeLookup is already set at this point, because instance field initializers run
        // right after super(data) and before this body.
        setSpanSizeLookup(spanSizeLookup);
    }


    public EventMultiAdapter(SparseIntArray typeAndResId) {
        this(new ArrayList<MapOption>(), typeAndResId);
    }

    public EventMultiAdapter(List<MapOption> typeAndResId) {
        this(new ArrayList<MapOption>(), typeAndResId);
    }


    private final BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
        @Override
        public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
            // Example: the option {key: 1, layout_id: L, col_num: 2} makes every type-1 row take 2
            // grid spans.
            return typeCount.get(getDefItemViewType(position));
        }
    };
}
