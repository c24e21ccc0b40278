package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.other.CategoryHint;

import java.util.List;

/**
 * Shows each hint value, trimmed before display.
 */
public class CategoryHintAdapter extends BaseQuickAdapter<CategoryHint, BaseViewHolder> {

    public CategoryHintAdapter(int layoutResId, List<CategoryHint> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryHint item) {
        if (item != null) {
            // A trailing colon is dropped, e.g. "颜色:" becomes "颜色"; the item itself is changed,
            // so later binds see the trimmed value and leave it as it is.
            if (item.value.endsWith(":")) {
                item.value = item.value.substring(0, item.value.length() - 1);
            }
            helper.setText(R.id.tv_value, item.value);
        }
    }
}
