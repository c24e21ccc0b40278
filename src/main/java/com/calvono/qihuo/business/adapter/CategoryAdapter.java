/*
 * Binds each CategoryOrSpec to a row by showing its title in tv_title.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.CategoryOrSpec;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<CategoryOrSpec, BaseViewHolder> {

    public CategoryAdapter(int layoutResId, List<CategoryOrSpec> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryOrSpec item) {

        // A null item returns without touching the row.
        if (item == null){
            return;
        }
        helper.setText(R.id.tv_title,item.getTitle());

    }
}
