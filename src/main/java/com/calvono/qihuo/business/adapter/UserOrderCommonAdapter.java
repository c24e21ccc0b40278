/*
 * Binds each Order to one row of an order list. It fills the title, store, relative creation time,
 * order number and price, then registers click callbacks for every action control. Clicks on those
 * controls reach the adapter's item-child click listener, keyed by view id. It then colours the
 * status badge and picks which action controls to show from the order's state string.
 * switchTvStatusName sets only the badge background, while the badge text comes from the order's
 * own state name. ifDisplayStatus first hides eight action controls and then shows the ones for
 * the current state.
 */
package com.calvono.qihuo.business.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.order.Order;
import com.calvono.qihuo.widget.RoundTextView;

import java.util.List;

public class UserOrderCommonAdapter extends BaseQuickAdapter<Order,BaseViewHolder> {

    /**
     * layoutResId is the row layout; it must contain every view id that convert looks up or sets.
     */
    public UserOrderCommonAdapter(int layoutResId, List<Order> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        if (item != null) {
            String time = TimeUtils.getFriendlyTimeSpanByNow(item.getCreated_at());
            // The title comes from the first line item only, so getItems() must hold at least one
            // element or get(0) throws. The deposit label set at the end of this chain is shown
            // only for a positive deposit, but the credit-point branch below overrides both its
            // text and its visibility.
            helper.setText(R.id.tv_product_title, item.getItems().get(0).getTitle())
                    .setText(R.id.tv_store,""+item.getStore().getTitle())
                    .setText(R.id.tv_product_time, time)
                    .setText(R.id.tv_out_trade_no, "单号:" + item.getOut_trade_no())
                    .addOnClickListener(R.id.tv_cancel_order)
                    .addOnClickListener(R.id.iv_delete_order)
                    .addOnClickListener(R.id.tv_confirm_receipt)
                    .addOnClickListener(R.id.tv_go_to_pay)
                    .addOnClickListener(R.id.tv_view_logistics)
                    .addOnClickListener(R.id.tv_buy_again)
                    .addOnClickListener(R.id.tv_order_detail)
                    .addOnClickListener(R.id.tv_delete_order)
                    .addOnClickListener(R.id.tv_remind)
                    .addOnClickListener(R.id.tv_apply_for_return)
                    .addOnClickListener(R.id.tv_evaluation)
                    .setText(R.id.tv_is_deposit_pay, "【定金支付：" + item.getDeposit() + "元】")
                    .setVisible(R.id.tv_is_deposit_pay, item.getDeposit() > 0);
            //下面这个判断是为了判断是否有使用积分进行支付
            if(item.getUse_credit_point()){
                // With credit points, the credit amount is shown as the amount paid, and the
                // deposit label is reused to show the part covered by points.
                helper.setText(R.id.tv_price, "共1件商品  实付款: ￥" + item.getCredit_amount());
                // This replaces the visibility set above: here the label shows only when deposit
                // is zero or negative.
                helper.setVisible(R.id.tv_is_deposit_pay, item.getDeposit() <= 0);
                // Example: amount 100 and credit amount 80 show 20 as the points part.
                helper.setText(R.id.tv_is_deposit_pay, "【积分支付：" + (item.getAmount() - item.getCredit_amount()) + "元】");
            } else if (item.getDeposit() > 0) {
                // Without points, a positive deposit is shown as the amount paid in place of the
                // full amount; with no deposit the full amount is shown.
                helper.setText(R.id.tv_price,
                        "共1件商品  实付款: ￥" + item.getDeposit());
            } else {
                helper.setText(R.id.tv_price,
                        "共1件商品  实付款: ￥" + item.getAmount());
            }

            // Each cast assumes the layout declares these ids with these view types; a different
            // type throws ClassCastException when the row is bound.
            RoundTextView tv_pay_status = (RoundTextView) helper.getView(R.id.tv_pay_status);
            RoundTextView tv_go_to_pay = (RoundTextView) helper.getView(R.id.tv_go_to_pay);
            RoundTextView tv_confirm_receipt = (RoundTextView) helper.getView(R.id.tv_confirm_receipt);
            RoundTextView tv_cancel_order = (RoundTextView) helper.getView(R.id.tv_cancel_order);
            RoundTextView tv_view_logistics = (RoundTextView) helper.getView(R.id.tv_view_logistics);
            RoundTextView tv_remind = (RoundTextView) helper.getView(R.id.tv_remind);
            RoundTextView tv_buy_again = (RoundTextView) helper.getView(R.id.tv_buy_again);
            RoundTextView tv_delete_order = (RoundTextView) helper.getView(R.id.tv_delete_order);
            RoundTextView tv_evaluation = (RoundTextView) helper.getView(R.id.tv_evaluation);
            RoundTextView tv_apply_for_return = (RoundTextView) helper.getView(R.id.tv_apply_for_return);
            AppCompatImageView iv_delete_order = (AppCompatImageView) helper.getView(R.id.iv_delete_order);

            //状态显示
            switchTvStatusName(tv_pay_status, item.getState(), item.getDeposit());

            //状态
            tv_pay_status.setText(item.getState_name());

            //状态是否可见
            ifDisplayStatus(tv_go_to_pay, tv_confirm_receipt, tv_cancel_order, tv_view_logistics,
                    tv_buy_again, tv_delete_order, tv_apply_for_return, iv_delete_order, item.getState());

        }
    }

    /**
     * Sets the badge background colour for a state and returns a display label. state must not be
     * null, since switching on a null String throws NullPointerException.
     */
    private String switchTvStatusName(RoundTextView tv_pay_status, String state, float deposit) {
        switch (state) {
            case "PENDING":
                //等待支付
                tv_pay_status.setBackgroundColorV2(mContext.
                        getResources().getColor(R.color.STATE_PENDING));
                return "等待支付";
            case "SHIPPING":
                //待发货
                tv_pay_status.setBackgroundColorV2(mContext.
                        getResources().getColor(R.color.STATE_SHIPPING));
                return "待发货";
            case "SHIPPED":
                //已发货
                tv_pay_status.setBackgroundColorV2(mContext.
                        getResources().getColor(R.color.STATE_SHIPPED));
                return "已发货";
            case "FINISHED":
                //已完成
                tv_pay_status.setBackgroundColorV2(mContext.
                        getResources().getColor(R.color.STATE_FINISHED));
                // FINISHED is the only case that looks at deposit: a deposit of 0 gives the
                // completed label, while any positive deposit gives a different label.
                if (deposit > 0) {
                    return "订购中";
                } else {
                    return "已完成";
                }
            case "CANCELLED":
                //已取消
                tv_pay_status.setBackgroundColorV2(mContext.
                        getResources().getColor(R.color.STATE_CANCELLED));
                return "已取消";
            case "RETURNING":
                //待退货
                tv_pay_status.setBackgroundColorV2(mContext.
                        getResources().getColor(R.color.STATE_RETURNING));
                return "待退货";
            case "RETURNED":
                //已退货
                tv_pay_status.setBackgroundColorV2(mContext.
                        getResources().getColor(R.color.STATE_RETURNED));
                return "已退货";
        }
        // Reached for any state string not listed above; the background is left as it was and the
        // label is empty.
        return "";
    }

    /**
     * 按钮是否显示
     */
    private void ifDisplayStatus(RoundTextView tv_go_to_pay,
                                 RoundTextView tv_confirm_receipt,
                                 RoundTextView tv_cancel_order,
                                 RoundTextView tv_view_logistics,
                                 RoundTextView tv_buy_again,
                                 RoundTextView tv_delete_order,
                                 RoundTextView tv_apply_for_return,
                                 AppCompatImageView iv_delete_order,
                                 String state) {

        // All eight controls passed in are hidden first, so a recycled row does not keep buttons
        // from another order's state. The switch then turns on only those for the current state.
        // The remind and evaluation controls are not passed in and keep whatever visibility they
        // already have.
        tv_go_to_pay.setVisibility(View.GONE);
        tv_confirm_receipt.setVisibility(View.GONE);
        tv_cancel_order.setVisibility(View.GONE);
        tv_view_logistics.setVisibility(View.GONE);
        tv_buy_again.setVisibility(View.GONE);
        tv_apply_for_return.setVisibility(View.GONE);
        iv_delete_order.setVisibility(View.GONE);
        tv_delete_order.setVisibility(View.GONE);

        // Unlisted states leave all eight hidden. SHIPPING and RETURNING both show only confirm
        // receipt, while RETURNED and CANCELLED both show only the delete icon; the text delete
        // control stays hidden in every case.
        switch (state) {
            case "PENDING":
                //等待支付
                tv_go_to_pay.setVisibility(View.VISIBLE);
                tv_cancel_order.setVisibility(View.VISIBLE);
                break;
            case "SHIPPING":
                //待发货
                tv_confirm_receipt.setVisibility(View.VISIBLE);
                break;
            case "SHIPPED":
                //已发货
                tv_confirm_receipt.setVisibility(View.VISIBLE);
                tv_view_logistics.setVisibility(View.VISIBLE);
                break;
            case "FINISHED":
                //已完成
                tv_view_logistics.setVisibility(View.VISIBLE);
                break;
            case "RETURNING":
                //待退货
                tv_confirm_receipt.setVisibility(View.VISIBLE);
                break;
            case "RETURNED":
                //已退货
                iv_delete_order.setVisibility(View.VISIBLE);
                break;
            case "CANCELLED":
                //已取消
                iv_delete_order.setVisibility(View.VISIBLE);
                break;
        }

    }
}
