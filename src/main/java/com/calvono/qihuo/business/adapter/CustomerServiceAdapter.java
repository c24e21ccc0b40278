/*
 * Binds each contact config to a row with its title, and registers the call and copy views as
 * child clicks. The WeChat id decides what else shows, as described at the branch below. Null
 * items are skipped.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.app.Contact;

import java.util.List;

public class CustomerServiceAdapter extends BaseQuickAdapter<Contact.ConfigsBean, BaseViewHolder> {
    public CustomerServiceAdapter(int layoutResId, List<Contact.ConfigsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Contact.ConfigsBean item) {
        if (item != null) {
            helper.setText(R.id.tv_nick, item.getTitle())
                    .addOnClickListener(R.id.tv_call)
                    .addOnClickListener(R.id.tv_copy);
            // With a WeChat id, the id and its copy button show next to the mobile number; without
            // one, both are made invisible and tv_mobile shows the tel value instead.
            if (item.getWechat() != null) {
                helper.setText(R.id.tv_wx, item.getWechat())
                        .setVisible(R.id.tv_wx, true)
                        .setVisible(R.id.tv_copy, true)
                        .setText(R.id.tv_mobile, item.getMobile());
            } else {
                helper.setVisible(R.id.tv_wx, false)
                        .setVisible(R.id.tv_copy, false)
                        .setText(R.id.tv_mobile, item.getTel());
            }
        }
    }
}
