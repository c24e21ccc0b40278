/*
 * Shows each ShortDesc's content text in a row built from the layout given to the constructor; a
 * null item leaves the row as inflated.
 */
package com.calvono.qihuo.business.release_product.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.dto.ShortDesc;

import java.util.List;

/**
 * 系统默认规格的Adapter
 */
public class SysShortDescAdapter extends BaseQuickAdapter<ShortDesc, BaseViewHolder> {
    public SysShortDescAdapter( int layoutResId, @Nullable List<ShortDesc> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortDesc item) {
        if (item != null) {
            helper.setText(R.id.tv_content, item.getContent());
        }
    }


}
