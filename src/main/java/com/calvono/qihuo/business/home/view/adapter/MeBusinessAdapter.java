/*
 * Binds MeBusinessItemData entries as rows, each a TextView with an icon drawn above its text; a
 * null item leaves the recycled row's old content in place.
 */
package com.calvono.qihuo.business.home.view.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.home.dto.MeBusinessItemData;

import java.util.List;

public class MeBusinessAdapter extends BaseQuickAdapter<MeBusinessItemData, BaseViewHolder> {


    public MeBusinessAdapter(int layoutResId, @Nullable List<MeBusinessItemData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeBusinessItemData item) {
       if (item!=null){
           TextView tv=helper.getView(R.id.tv_me_business);
           // Only the top drawable slot is filled; passing 0 leaves the left, right and bottom
           // slots empty.
           tv.setCompoundDrawablesWithIntrinsicBounds(0, item.drawableId, 0, 0);
           tv.setText(item.text);
       }
    }
}
