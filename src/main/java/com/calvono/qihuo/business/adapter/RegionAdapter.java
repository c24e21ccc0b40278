/*
 * Shows each region's title in a list row.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.region.Region;

import java.util.List;

public class RegionAdapter extends BaseQuickAdapter<Region,BaseViewHolder> {
    public RegionAdapter(int layoutResId, List<Region> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Region item) {
            // When the region or its title is null nothing is written, so a recycled row keeps the
            // title it showed before.
            if (item != null && item.getTitle() != null) {
                helper.setText(R.id.tv_region,item.getTitle());
        }
    }
}
