/*
 * Binds a shipping template row: the title, the enabled status, the same-province and
 * other-province fees, and edit, toggle and delete buttons. Taps on those buttons reach the
 * adapter's child click callback. The enabled flag sets the status label, its colour and the
 * toggle text.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.shipping.Shipping;
import com.calvono.qihuo.widget.RoundTextView;

import java.util.List;

public class ShippingAdatper extends BaseQuickAdapter<Shipping, BaseViewHolder> {

    public ShippingAdatper(@LayoutRes int layoutResId, @Nullable List<Shipping> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Shipping item) {
        if (item != null) {
            // An enabled template shows "[可用]" in yellow and a disabled one "[不可用]" in green. Fees
            // get the "￥：" prefix and are printed as the getters return them.
            helper.setText(R.id.tv_shipping_title, item.getTitle())
                    .setText(R.id.tv_shipping_status, item.isIs_enabled() ? "[可用]" : "[不可用]")
                    .setTextColor(R.id.tv_shipping_status, item.isIs_enabled() ?
                            ContextCompat.getColor(mContext, R.color.yellow) : ContextCompat.getColor(mContext, R.color.green))
                    .setText(R.id.tv_same_province_fee, "￥：" + item.getSame_province_fee())
                    .setText(R.id.tv_difference_province_fee, "￥：" + item.getDifference_province_fee())
                    .addOnClickListener(R.id.tv_shipping_edit)
                    .addOnClickListener(R.id.tv_on_or_off_shipping)
                    .addOnClickListener(R.id.tv_shipping_delete);
            RoundTextView roundTextView = (RoundTextView) helper.getView(R.id.tv_on_or_off_shipping);
            // The toggle offers the opposite action: "禁用" for an enabled template and "启用" for a
            // disabled one.
            roundTextView.setText(item.isIs_enabled() ? "禁用" : "启用");
        }
    }
}
