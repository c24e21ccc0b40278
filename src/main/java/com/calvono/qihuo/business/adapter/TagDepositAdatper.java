/*
 * Follows the same tag-list adapter pattern, but for deposit ranges: each Deposit is shown as its
 * start and end joined by a wave dash and followed by the yuan character. Callers load data
 * through onlyAddAll or clearAndAddAll, and each triggers one data-change notification.
 */
package com.calvono.qihuo.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.order.Deposit;

import java.util.ArrayList;
import java.util.List;

public class TagDepositAdatper extends BaseAdapter {
    private final Context mContext;

    private final List<Deposit> mDataList;

    public TagDepositAdatper(Context context) {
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
        // A fresh view is inflated for every position, and convertView is not reused.
        View view = inflater.inflate(R.layout.tag_item, null);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        Deposit deposit = mDataList.get(position);
        // For example, start 100 and end 500 give the label "100〜500元".
        tvTag.setText(deposit.getStart() + "\u301c" + deposit.getEnd() + "元");


        return view;
    }

    public void onlyAddAll(List<Deposit> dataList){
        mDataList.addAll(dataList);
        notifyDataSetChanged();

    }

    /**
     * The list is emptied first, then refilled and notified once through onlyAddAll.
     */
    public void clearAndAddAll(List<Deposit> dataList){
        mDataList.clear();
        onlyAddAll(dataList);
    }


}
