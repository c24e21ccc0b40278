/*
 * Shows withdrawal records as list rows. The creation time string is split across two text views,
 * the amount is formatted with a currency sign and two decimals, and the state code is mapped to a
 * status label.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.redictBean.WithdrawalRecord;

import java.text.DecimalFormat;
import java.util.List;

public class WithdrawalLogAdapter extends BaseQuickAdapter<WithdrawalRecord,BaseViewHolder>{
    public WithdrawalLogAdapter(int layoutResId, List<WithdrawalRecord> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, WithdrawalRecord item) {
        if(item!=null){
            String created_at = item.getCreated_at();
            // The first ten characters go to the first view and the rest to the second, so
            // created_at must have at least ten characters or substring throws; a 19-character
            // string splits into 10 and 9.
            String time1 = created_at.substring(0, 10);
            String time2 = created_at.substring(10,created_at.length());
            //月日
            helper.setText(R.id.tv_withdrawal_time1,time1);
            helper.setText(R.id.tv_withdrawal_time2,time2);
            //金额
            DecimalFormat df   = new DecimalFormat("0.00");
            // A yen sign and a space precede the amount, so 12.5 shows as "¥ 12.50".
            helper.setText(R.id.tv_withdrawal_money,"\u00a5 "+df.format(item.getAmount()));
            //状态
            if("PENDING".equals(item.getState()))//审核中
            {
                // Only four state codes get a label; any other state sets no status text.
                helper.setText(R.id.tv_withdrawal_status,"审核中");
            }else if("REJECTED".equals(item.getState()))//已拒绝
            {
                helper.setText(R.id.tv_withdrawal_status,"已拒绝");
            }else if("ACCEPTED".equals(item.getState()) )//已通过
            {
                helper.setText(R.id.tv_withdrawal_status,"已通过");
            }else if("TRANSFERRED".equals(item.getState()))//已转账
            {
                helper.setText(R.id.tv_withdrawal_status,"已转账");
            }
        }
    }
}
