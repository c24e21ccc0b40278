/*
 * Backs an AdapterView with a list of tag strings, each row inflated from tag_hot_item with its
 * text shown in tv_tag. The list starts empty and changes only through onlyAddAll and
 * clearAndAddAll, and both of these notify observers.
 */
package com.calvono.qihuo.business.home.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class HotTagAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mDataList;

    public HotTagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row without reusing convertView or attaching it to parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_hot_item, null);
        TextView tvTag = view.findViewById(R.id.tv_tag);
        tvTag.setText(mDataList.get(position));
        return view;
    }

    public void onlyAddAll(List<String> tagsList) {
        mDataList.addAll(tagsList);
        notifyDataSetChanged();
    }

    /**
     * Clears first and then reuses onlyAddAll, so observers are notified once. Passing null clears
     * the list and then throws from addAll before any notification.
     */
    public void clearAndAddAll(List<String> dataList) {
        mDataList.clear();
        onlyAddAll(dataList);
    }
}
