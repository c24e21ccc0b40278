/*
 * Renders one change-history row from the record's created_at time and change_record text, with no
 * click handling.
 */
package com.telmeren.views.user_center.transshipment_manager;

import android.content.Context;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.RecycleViewItem;
import com.telmeren.base.view.BaseRelativeLayout;
import com.calvono.qihuo.R;

public class ItemTransshipmentUpdateRecord extends BaseRelativeLayout implements RecycleViewItem {


    public ItemTransshipmentUpdateRecord(Context context,
                                         AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void render(BaseViewHolder holder, MapOption data) {
        // Both values are shown as stored, with no formatting.
        helper.setText(R.id.tv_time, data.str("created_at"))
        .setText(R.id.tv_record, data.str("change_record"));
    }
}
