/*
 * Binds each Address to a list row: consignee, mobile and full address go into text views, and a
 * default badge shows only for the default address. The delete, set-default and edit views are
 * registered as child clicks, so the adapter's child-click listener gets those taps. The edit
 * view's icon and black tint are set again on every bind.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.user.Address;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {

    public AddressAdapter(int layoutResId, List<Address> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {
        // A null item returns early, so the row keeps whatever its views already show.
        if (item == null){
            return;
        }
        // The chain ends with getView, so the badge visibility is set on the returned view rather
        // than through the helper.
        helper.setText(R.id.tv_price,item.getConsignee())
                .setText(R.id.tv_phone,item.getMobile())
                .setText(R.id.tv_address,item.getFull_address())
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_set_default)
                .addOnClickListener(R.id.tv_edit)
                .getView(R.id.tv_default).setVisibility(item.isDefault_address()? View.VISIBLE:View.GONE);
        VectorCompatTextView editText = helper.getView(R.id.tv_edit);
        editText.setDrawableCompatColor1(mContext.getResources().getColor(R.color.base_black));
        // Passing 0 for the other sides leaves only the left drawable, the edit icon, tinted with
        // the colour set above.
        editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit,0,0,0);

    }
}
