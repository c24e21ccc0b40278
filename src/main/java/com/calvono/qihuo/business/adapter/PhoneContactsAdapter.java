/*
 * Shows each SortModel's name and phone number in a contact row.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.user.contacts.SortModel;

import java.util.List;

public class PhoneContactsAdapter extends BaseQuickAdapter<SortModel,BaseViewHolder> {

    public PhoneContactsAdapter(@LayoutRes int layoutResId, @Nullable List<SortModel> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, SortModel item) {
        // A null entry skips both setText calls, so a recycled row keeps the name and phone it
        // showed before.
        if (item!=null){
            helper.setText(R.id.tv_name,item.getName());
            helper.setText(R.id.tv_phone,item.getPhone());
        }
    }
}
