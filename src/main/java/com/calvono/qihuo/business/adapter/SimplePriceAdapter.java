/*
 * Binds Price entries into list rows that show only each entry's key as the title, and a null item
 * leaves the row unchanged.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.other.Price;

import java.util.List;

public class SimplePriceAdapter extends BaseQuickAdapter<Price, BaseViewHolder> {

    public SimplePriceAdapter(@LayoutRes int layoutResId, @Nullable List<Price> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Price item) {

        if (item != null) {

            // Reads the public key field directly rather than through a getter.
            helper.setText(R.id.tv_title, item.key);
        }
    }
}
