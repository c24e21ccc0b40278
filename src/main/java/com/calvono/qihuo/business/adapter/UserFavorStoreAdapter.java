/*
 * Binds favourite stores to rows with logo and title, and registers the delete icon as a child
 * click so the adapter's listener receives the taps. A null item leaves the row as it was.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.store.Store;

import java.util.List;

public class UserFavorStoreAdapter extends BaseQuickAdapter<Store, BaseViewHolder> {

    public UserFavorStoreAdapter(@LayoutRes int layoutResId, @Nullable List<Store> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Store item) {
        if (item != null) {
            ImageLoaderHelper.getInstance().load(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_store_logo));
            // Removal is left to the listener, and nothing here changes the data list.
            helper.setText(R.id.tv_store_name, item.getTitle())
                    .addOnClickListener(R.id.iv_delete);

        }
    }
}
