/*
 * Lists search-history strings newest first by reading the backing list from its end. Each row is
 * a single-line TextView made in code, and it is reused when the recycled view is a TextView.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索历史列表，最新的在最前（位置 0 对应列表最后一项）
 */
public class SearchViewAdapter extends BaseAdapter {

    /**
     * The list is held by reference, so the caller's later changes show after
     * notifyDataSetChanged; a null list shows as empty.
     */
    private final List<String> mHistories;

    public SearchViewAdapter(List<String> histories) {
        mHistories = histories;
    }

    @Override
    public int getCount() {
        return mHistories == null ? 0 : mHistories.size();
    }

    @Override
    public String getItem(int position) {
        // Mirrors the index: with 3 entries, position 0 reads index 2 and position 2 reads index
        // 0.
        return mHistories.get(mHistories.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : null;
        if (textView == null) {
            textView = new TextView(parent.getContext());
            // Converts 12dp to pixels; at density 2.0 that is 24 px, truncated toward zero.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setSingleLine(true);
        }
        textView.setText(getItem(position));
        return textView;
    }
}
