/*
 * Binds shipping options into list rows that show each option's title, and a null item leaves the
 * row unchanged.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.shipping.Shipping;

import java.util.List;

public class SingleShippingAdapter extends BaseQuickAdapter<Shipping, BaseViewHolder> {

    public SingleShippingAdapter(int layoutResId, List<Shipping> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Shipping item) {

        if (item != null) {

            // Sets the title only; the layout's other views are left as inflated.
            helper.setText(R.id.tv_title, item.getTitle());
        }
    }
}
