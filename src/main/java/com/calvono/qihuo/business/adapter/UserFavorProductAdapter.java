/*
 * Binds favourite products to rows showing each product's default image and title, with the delete
 * icon registered as a child click. The nested product is read without a null check, so every
 * non-null item must carry one.
 */
package com.calvono.qihuo.business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.user.favorite.FavorProduct;

import java.util.List;

public class UserFavorProductAdapter extends BaseQuickAdapter<FavorProduct, BaseViewHolder> {


    public UserFavorProductAdapter(int layoutResId, List<FavorProduct> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavorProduct item) {
        if (item != null) {
            ImageLoaderHelper.getInstance().load(mContext, item.getProduct().getDefault_image(), (ImageView) helper.getView(R.id.iv_product_pic));

            // Delete taps go to the adapter's child-click listener, and nothing here removes the
            // row or changes the data.
            helper.setText(R.id.tv_product_title, item.getProduct().getTitle())
                    .addOnClickListener(R.id.iv_delete);


        }
    }
}
