/*
 * Shows a list of MapOption entries as rows built from the layout id given to the constructor; for
 * each row, convert puts the entry's "title" string into the tv_region text view.
 */
package com.telmeren.adapter.user.select_address;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;
import com.calvono.qihuo.R;

import java.util.List;

public class RegionAdapter extends BaseQuickAdapter<MapOption, BaseViewHolder> {
    public RegionAdapter(int layoutResId, @Nullable List<MapOption> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapOption item) {
        helper.setText(R.id.tv_region,item.str("title"));
    }
}
