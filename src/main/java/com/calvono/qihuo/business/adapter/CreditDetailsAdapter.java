/*
 * Binds each CreditDetails to a row by showing its content text and its creation time as given.
 * Null items are skipped.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.redictBean.CreditDetails;

import java.util.List;

public class CreditDetailsAdapter extends BaseQuickAdapter<CreditDetails, BaseViewHolder> {

    public CreditDetailsAdapter(int layoutResId, List<CreditDetails> data) {

        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreditDetails item) {
        if (item != null) {
            helper.setText(R.id.tv_detail_content, item.getContent());
            helper.setText(R.id.tv_detail_time, item.getCreated_at());
        }
    }
}
