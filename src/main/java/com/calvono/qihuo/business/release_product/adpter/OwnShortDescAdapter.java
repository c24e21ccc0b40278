/*
 * Shows each own template's content in a row and registers its edit and delete buttons as child
 * click targets. ShortDescListFrag handles those taps through its item-child listener.
 */
package com.calvono.qihuo.business.release_product.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.dto.ShortDesc;

import java.util.List;

public class OwnShortDescAdapter extends BaseQuickAdapter<ShortDesc,BaseViewHolder> {


    public OwnShortDescAdapter(int layoutResId, @Nullable List<ShortDesc> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortDesc item) {
        if (item != null){
            helper.setText(R.id.tv_content,item.getContent());
            // Without these registrations, taps on the edit and delete buttons would not reach the
            // item-child click listener.
            helper.addOnClickListener(R.id.tv_edit)
                  .addOnClickListener(R.id.tv_delete);
        }

    }
}
