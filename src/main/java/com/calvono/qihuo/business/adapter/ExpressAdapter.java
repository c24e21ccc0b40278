/*
 * Lists the timeline entries of an Express record, one row per entry showing its time and content.
 */
package com.calvono.qihuo.business.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.order.Express;
import com.calvono.qihuo.widget.RoundTextView;

import java.util.List;

public class ExpressAdapter extends BaseQuickAdapter<Express.TimelinesBean, BaseViewHolder> {

    public ExpressAdapter(int layoutResId, List<Express.TimelinesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Express.TimelinesBean item) {
        if (item != null) {
            RoundTextView roundTextView = (RoundTextView) helper.getView(R.id.tv_dot);
            // Only the row at adapter position 0 switches both texts to base_black; other rows
            // keep whatever colors their views already have.
            if (helper.getAdapterPosition() == 0) {
                helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext,R.color.base_black)).setTextColor(R.id.tv_content, ContextCompat.getColor(mContext,R.color.base_black));
            }
            helper.setText(R.id.tv_time, item.getTime()).setText(R.id.tv_content, item.getContent());
        }
    }
}
