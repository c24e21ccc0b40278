/*
 * Binds each Customer to a row by showing 客服：followed by the display name from the user's profile.
 * Null items are skipped.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.customer_service.Customer;

import java.util.List;

public class CustomerAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {


    public CustomerAdapter(@LayoutRes int layoutResId, @Nullable List<Customer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Customer item) {
        if (item != null) {
            // The user and its profile must both be non-null, since the name is read through them
            // without checks.
            helper.setText(R.id.tv_title,"客服："+item.getUser().getProfile().getDisplay_name());
        }
    }
}
