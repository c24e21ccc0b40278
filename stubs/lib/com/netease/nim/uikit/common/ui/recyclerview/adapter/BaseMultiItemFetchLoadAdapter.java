// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** List adapter over items of several view types; subclasses give the types and the views. */
public abstract class BaseMultiItemFetchLoadAdapter<T> extends BaseAdapter {
    /**
     * Extends BaseAdapter here; the kit's extends RecyclerView.Adapter.
     */
    protected final Context context;
    private final List<T> data = new ArrayList<>();

    protected BaseMultiItemFetchLoadAdapter(Context context) {
        this.context = context;
    }

    public void setNewData(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
