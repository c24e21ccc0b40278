/*
 * Spinner adapter over a list of grades, where every entry is a freshly inflated row showing the
 * grade's title. The item id is simply the position.
 */
package com.calvono.qihuo.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.store.Grade;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    /**
     * Must be non-null, because getCount, getItem and getView all read it directly.
     */
    private List<Grade> mGrades;
    private Context mContext;

    public SpinnerAdapter(Context context,
                          List<Grade> grades
    ) {
        mContext = context;
        mGrades = grades;
    }

    @Override
    public int getCount() {
        return mGrades.size();
    }

    @Override
    public Object getItem(int i) {
        return mGrades.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Grade grade = mGrades.get(i);
        // Inflates a new row for every call and does not reuse the passed-in view.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner, null);
        if (convertView != null) {
            TextView tv_spinner_item_name = (TextView) convertView.findViewById(R.id.tv_spinner_item_name);
            // Sets only the title; the grade's other fields are not shown.
            tv_spinner_item_name.setText(grade.getTitle());
        }
        return convertView;
    }
}
