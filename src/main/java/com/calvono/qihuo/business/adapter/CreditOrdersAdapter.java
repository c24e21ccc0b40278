/*
 * Binds each CreditOrders to a row: the title of the order's first item, a settlement label from
 * the state, and the amount after a yuan sign. Null items are skipped.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.redictBean.CreditOrders;

import java.util.List;

public class CreditOrdersAdapter extends BaseQuickAdapter<CreditOrders, BaseViewHolder> {

    public CreditOrdersAdapter(int layoutResId, List<CreditOrders> data) {

        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreditOrders item) {

        if (item != null) {
            // Only the first item's title is shown; an order with a null or empty item list leaves
            // the title view as it was.
            if (item.getOrder().getItems()!= null && !item.getOrder().getItems().isEmpty()){
                helper.setText(R.id.tv_order_title, item.getOrder().getItems().get(0).getTitle());

            }
            // getState() must be non-null here because equals is called on it; states other than
            // SETTLED and UNSETTLED blank the label.
            if (item.getState().equals("SETTLED")) {
                helper.setText(R.id.tv_order_pending_clear, "已结清");
            } else if (item.getState().equals("UNSETTLED")) {
                helper.setText(R.id.tv_order_pending_clear, "待结清");
            } else {
                helper.setText(R.id.tv_order_pending_clear, "");
            }
            // An amount of 120 shows as "¥ 120", with a space after the sign.
            helper.setText(R.id.tv_order_already_clear, "¥ " + item.getAmount());
        }

    }
}
