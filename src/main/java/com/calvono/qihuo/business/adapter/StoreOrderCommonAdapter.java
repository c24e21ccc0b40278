/*
 * Binds a store's orders into list rows. Each row shows the first item's title, the store name,
 * how long ago the order was created, the trade number and the amount paid. The state code drives
 * two things: the status badge colour and which action button is visible. Taps on the logistics,
 * ship and detail buttons go to the adapter's child click listener. The paid amount depends on
 * whether credit points were used and whether a deposit was paid.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.order.Order;
import com.calvono.qihuo.widget.RoundTextView;

import java.util.List;

public class StoreOrderCommonAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {


    public StoreOrderCommonAdapter(int layoutResId, List<Order> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order order) {

        if (order != null) {

            // Converts the creation time into a span relative to now for display.
            String mFomatTime = TimeUtils.getFriendlyTimeSpanByNow(order.getCreated_at());

            List<Order.ItemsBean> itemsBeen = order.getItems();
            // The item list must hold at least one item, because only the first is read. The
            // deposit label is shown only when the deposit is above zero.
            helper.setText(R.id.tv_product_title, itemsBeen.get(0).getTitle())
                    .setText(R.id.tv_store, order.getStore().getTitle() + "")
                    .setText(R.id.tv_product_time, mFomatTime)
                    .setText(R.id.tv_out_trade_no, "单号:" + order.getOut_trade_no())
                    .addOnClickListener(R.id.tv_view_logistics)
                    .addOnClickListener(R.id.tv_view_ship)
                    .addOnClickListener(R.id.tv_order_detail)
                    .setText(R.id.tv_is_deposit_pay, "【定金支付：" + order.getDeposit() + "元】")
                    .setVisible(R.id.tv_is_deposit_pay, order.getDeposit() > 0);

            // With credit points, the price line shows credit_amount. The deposit label is reused
            // to show the remainder paid by points, and it is visible only when no deposit was
            // paid. For example, amount 500 and credit_amount 300 put 200 in the label.
            if (order.getUse_credit_point()) {
                helper.setText(R.id.tv_price, "共1件商品  实付款: ￥" + order.getCredit_amount());
                helper.setVisible(R.id.tv_is_deposit_pay, order.getDeposit() <= 0);
                helper.setText(R.id.tv_is_deposit_pay, "【积分支付：" + (order.getAmount() - order.getCredit_amount()) + "元】");
            } else {
                // Without points, a paid deposit is shown as the paid amount; otherwise the full
                // amount is shown.
                if (order.getDeposit() > 0) {
                    helper.setText(R.id.tv_price, "共1件商品  实付款: ￥" + order.getDeposit());

                } else {

                    helper.setText(R.id.tv_price, "共1件商品  实付款: ￥" + order.getAmount());
                }
            }

            RoundTextView tvLogistics = ((RoundTextView) helper.getView(R.id.tv_view_logistics));// 物流
            RoundTextView tvStatus = ((RoundTextView) helper.getView(R.id.tv_pay_status));
            RoundTextView tvShip = (RoundTextView) helper.getView(R.id.tv_view_ship);

            // Only the badge colour comes from the state code. The badge text is the order's own
            // state name, set on the next line.
            switchTvStatusName(tvStatus, order.getState()); // 设置状态背景色
            tvStatus.setText(order.getState_name());

            ifDisplayStatus(tvShip, tvLogistics, order.getState()); // 发货&查看物流
        }
    }

    /**
     * Maps a state code to a badge background colour and returns a label for it. An unknown code
     * leaves the colour unchanged and returns an empty string.
     */
    private String switchTvStatusName(RoundTextView tvStatus, String stateCode) {

        switch (stateCode) {

            case "PENDING":
                tvStatus.setBackgroundColorV2(mContext.getResources().getColor(R.color.STATE_PENDING));
                return "等待支付";

            case "SHIPPING":
                tvStatus.setBackgroundColorV2(mContext.getResources().getColor(R.color.STATE_SHIPPING));
                return "待发货";
            case "SHIPPED":
                tvStatus.setBackgroundColorV2(mContext.getResources().getColor(R.color.STATE_SHIPPED));
                return "已发货";

            case "FINISHED":
                tvStatus.setBackgroundColorV2(mContext.getResources().getColor(R.color.STATE_FINISHED));
                return "已完成";

            case "CANCELLED":
                tvStatus.setBackgroundColorV2(mContext.getResources().getColor(R.color.STATE_CANCELLED));
                return "已取消";

            case "RETURNING":
                tvStatus.setBackgroundColorV2(mContext.getResources().getColor(R.color.STATE_RETURNING));
                return "待退货";
            case "RETURNED":
                tvStatus.setBackgroundColorV2(mContext.getResources().getColor(R.color.STATE_RETURNED));
                return "已退货";
        }
        return "";
    }

    /**
     * Hides both buttons first, so a recycled row never keeps a button from its previous order.
     * Then "SHIPPING" shows the ship button and "SHIPPED" shows the logistics button, and every
     * other state shows neither.
     */
    private void ifDisplayStatus(RoundTextView tvShip, RoundTextView tvLogistics,
                                 String stateCode) {

        tvShip.setVisibility(View.GONE);
        tvLogistics.setVisibility(View.GONE);

        switch (stateCode) {

            case "SHIPPING":
                tvShip.setVisibility(View.VISIBLE);
                break;
            case "SHIPPED":
                tvLogistics.setVisibility(View.VISIBLE);
                break;
        }
    }
}
