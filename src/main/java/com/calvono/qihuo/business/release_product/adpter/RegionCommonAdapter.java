/*
 * Backs a ListView-style widget with Region items and shows each title in a tag_item_3 row. It
 * offers the same add and clear methods as the category tag adapter but hides no duplicates.
 */
package com.calvono.qihuo.business.release_product.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.region.Region;

import java.util.ArrayList;
import java.util.List;

public class RegionCommonAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Region> mDataList;


    public RegionCommonAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so each row is built fresh.
        View notSelectedView = LayoutInflater.from(mContext).inflate(R.layout.tag_item_3, null);
        TextView tv_tag = (TextView) notSelectedView.findViewById(R.id.tv_tag);
        tv_tag.setText(mDataList.get(position).getTitle());
        return notSelectedView;
    }

    public void onlyAddAll(List<Region> tagList) {
        // Appends without removing duplicates, then notifies the view.
        mDataList.addAll(tagList);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<Region> tagList) {
        mDataList.clear();
        // Clears first, and onlyAddAll issues the single notify for both steps.
        onlyAddAll(tagList);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

}
