/*
 * Backs a ListView-style widget with CategoryOrSpec items and shows each run of equal titles only
 * once. A row whose title equals the row just above it is hidden. Data comes in through onlyAddAll
 * or clearAndAddAll, and each notifies the view.
 */
package com.calvono.qihuo.business.release_product.adpter;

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

public class ChooseCategoryToSepcTagAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CategoryOrSpec> mDataList;


    public ChooseCategoryToSepcTagAdapter(Context context) {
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
        // Inflates a fresh row for every call and ignores convertView. Visibility and text are
        // therefore set from scratch each time.
        View notSelectedView = LayoutInflater.from(mContext).inflate(R.layout.tag_item_2, null);
        TextView tv_tag = (TextView) notSelectedView.findViewById(R.id.tv_tag);
        if (position != 0) {
            // Only adjacent duplicates collapse. Titles A, A, B show A and B with the second A
            // gone, while A, B, A shows all three. Titles after the first must be non-null, or
            // equals throws.
            boolean sameAsAbove = mDataList.get(position - 1).getTitle().equals(mDataList.get(position).getTitle());
            if (sameAsAbove) {
                notSelectedView.setVisibility(View.GONE);
            } else {
                tv_tag.setText(mDataList.get(position).getTitle());
                notSelectedView.setVisibility(View.VISIBLE);
            }
        } else {
            notSelectedView.setVisibility(View.VISIBLE);
            tv_tag.setText(mDataList.get(position).getTitle());
        }
        return notSelectedView;
    }

    public void onlyAddAll(List<CategoryOrSpec> tagList) {
        mDataList.addAll(tagList);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<CategoryOrSpec> tagList) {
        mDataList.clear();
        // onlyAddAll does the notify, so clearing first and then adding yields one refresh
        // covering both changes.
        onlyAddAll(tagList);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

}
