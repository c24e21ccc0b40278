/*
 * Feeds a ListView-style widget with Tag rows, showing each tag's key in a text view from the
 * tag_item_2 layout. The adapter owns its list, which starts empty. Callers change it only through
 * onlyAddAll, clearAndAddAll and clear, and each ends by notifying the widget so it queries
 * getCount and getView again.
 */
package com.calvono.qihuo.business.release_product.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.dto.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagV2Adapter extends BaseAdapter {

    private final Context mContext;
    private final List<Tag> mDataList;

    public TagV2Adapter(Context context) {
        this.mContext = context;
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
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item_2, null);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_tag);
        textView.setText(mDataList.get(position).key);
        return convertView;
    }

    public void onlyAddAll(List<Tag> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * The list is cleared without a notification, and onlyAddAll then sends a single change
     * notification once the new items are in.
     */
    public void clearAndAddAll(List<Tag> dataList) {
        mDataList.clear();
        onlyAddAll(dataList);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
