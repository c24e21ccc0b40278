/*
 * Shows a saved address for selection, writing nothing for a null entry.
 */
package com.calvono.qihuo.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.user.Address;

import java.util.List;

public class SelectAddressAdapter extends BaseQuickAdapter<Address,BaseViewHolder> {
    public SelectAddressAdapter(int layoutResId, List<Address> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Address item) {
        if (item != null){
            // The consignee's name goes into the view with id tv_price, the address into
            // tv_address and the mobile number into tv_phone.
            helper.setText(R.id.tv_price,item.getConsignee())
                    .setText(R.id.tv_address,item.getAddress())
                    .setText(R.id.tv_phone,item.getMobile());
        }
    }
}
