/*
 * Formats wallet income and expense entries as list rows: content and creation time are shown as
 * given, and the amount gets a sign from the entry type and two decimals.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.redictBean.WalletLog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 余额收支记录
 */
public class WalletLogAdapter extends BaseQuickAdapter<WalletLog,BaseViewHolder>{
    public WalletLogAdapter(int layoutResId, List<WalletLog> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, WalletLog item) {
        if(item!=null){
            //内容
            helper.setText(R.id.tv_wallet_content,item.getContent());
            //月日
            helper.setText(R.id.tv_wallet_time,item.getCreated_at());
            // The pattern always gives two decimals, so 5 becomes "5.00" and 3.456 becomes "3.46".
            // INCOME gets a leading "+", EXPENSES gets a "-", and any other type sets no amount
            // text.
            DecimalFormat df   = new DecimalFormat("0.00");
            //金额
            if("INCOME".equals(item.getType()))//收入
            {
                helper.setText(R.id.tv_wallet_number, "+"+df.format(item.getAmount()));
            }else if ("EXPENSES".equals(item.getType()))//支出
            {
                helper.setText(R.id.tv_wallet_number, "-"+df.format(item.getAmount()));
            }

        }
    }
}
