/*
 * Backs a plain adapter-driven widget with category or spec tags, each shown as its title in a
 * tag_item view. Data enters only through onlyAddAll, which appends, or clearAndAddAll, which
 * empties the list first, and both end in a single data-change notification.
 */
package com.calvono.qihuo.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.CategoryOrSpec;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {
    private final Context mContext;

    private final List<CategoryOrSpec> mDataList;

    public TagAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new tag view is inflated on each call without a parent, and convertView is not reused.
        View view = inflater.inflate(R.layout.tag_item, null);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        tvTag.setText(mDataList.get(position).getTitle());


        return view;
    }

    /**
     * Appends in order, so duplicates are kept, and a null list throws from addAll before any
     * notification.
     */
    public void onlyAddAll(List<CategoryOrSpec> dataList){
        mDataList.addAll(dataList);
        notifyDataSetChanged();

    }

    /**
     * Clearing needs no notification of its own because onlyAddAll notifies once after the refill.
     */
    public void clearAndAddAll(List<CategoryOrSpec> dataList){
        mDataList.clear();
        onlyAddAll(dataList);
    }


}
