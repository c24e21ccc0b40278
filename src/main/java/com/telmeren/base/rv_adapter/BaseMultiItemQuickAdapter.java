/*
 * Maps each row to a layout in two steps. getDefItemViewType reads the row's type through
 * MultiItemOption, then onCreateDefViewHolder looks up the layout registered for that type and
 * inflates it through the base adapter. Subclasses register every type they show with addItemType
 * before rows are created, or creating a holder for that type throws.
 */
package com.telmeren.base.rv_adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;

import java.util.List;

/**
 * 多布局的 EventAdapter：行的类型取自 {@link MultiItemOption#KEY_TYPE}，
 * 每种类型用 addItemType 登记的布局渲染。
 */
public class BaseMultiItemQuickAdapter extends EventAdapter {
    /**
     * Serves both as the type of a null item and as the lookup default, so a null row renders only
     * if a layout was registered for -404.
     */
    private static final int TYPE_NOT_FOUND = -404;

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<MapOption> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        // Registering a type again replaces its layout.
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        MapOption item = getItem(position);
        return item == null ? TYPE_NOT_FOUND : MultiItemOption.exchange(item).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = layouts.get(viewType, TYPE_NOT_FOUND);
        if (layoutResId == TYPE_NOT_FOUND) {
            // Fails immediately, naming the unregistered type.
            throw new IllegalStateException("no layout registered for item type " + viewType);
        }
        return createBaseViewHolder(parent, layoutResId);
    }
}
