/*
 * Binds each BankCard to one list row, showing the bank name, the card number after a fixed label
 * and a default marker. It also registers the edit and delete buttons so their taps reach the
 * adapter's child-click listener.
 */
package com.calvono.qihuo.business.bankcard;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;

import java.util.List;

public class BankCardAdapter extends BaseQuickAdapter<BankCard, BaseViewHolder> {

    public BankCardAdapter(@LayoutRes int layoutResId, @Nullable List<BankCard> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCard item) {
        // A null entry skips all binding, so the row keeps whatever its layout or a previous
        // binding left in it, and its buttons get no click registration.
        if (null != item) {
            helper.addOnClickListener(R.id.tv_edit_bank_card);
            helper.addOnClickListener(R.id.tv_delete_bank_card);
            helper.setText(R.id.tv_bank_name, item.getBank())
                    .setText(R.id.tv_bank_code, "银行卡号：" + item.getNumber())
                    .setVisible(R.id.tv_default, item.isDef());
        }
    }
}
