/*
 * Binds migration store entries into list rows with a title, the owner's avatar and a delete
 * button. The delete button is registered as a child click, so taps reach the adapter's child
 * click listener along with the row position.
 */
package com.calvono.qihuo.business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.migrationProducts.MigrationStoreInfo;

import java.util.List;

public class StopListAdapter extends BaseQuickAdapter<MigrationStoreInfo, BaseViewHolder> {

    public StopListAdapter(int layoutResId, List<MigrationStoreInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MigrationStoreInfo item) {

        if (item != null) {
            helper.setText(R.id.tv_product_title, item.getTitle());
            // The avatar is loaded only when an owner is present. Otherwise the image view keeps
            // whatever it showed before.
            if (item.getOwner() != null) {
                ImageLoaderHelper.getInstance().load(mContext, item.getOwner().getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_product_pic));
            }
            // Registered on every bind, so a recycled row still reports taps for its current
            // position.
            helper.addOnClickListener(R.id.tv_product_delete);

        }
    }
}
