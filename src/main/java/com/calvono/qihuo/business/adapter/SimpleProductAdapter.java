/*
 * Binds products into list rows with a picture, a title and a price. The image loading is
 * delegated to ImageLoaderHelper and the price display to GetPriceUtils, and a null item leaves
 * the recycled row unchanged.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.GetPriceUtils;
import com.calvono.qihuo.dto.product.Product;

import java.util.List;

public class SimpleProductAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    public SimpleProductAdapter(@LayoutRes int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {

        if (item != null) {

            // Loads the product's default image into the picture view of this row, using the
            // adapter's context.
            ImageLoaderHelper.getInstance().load(mContext, item.getDefault_image(),
                    (ImageView) helper.getView(R.id.iv_pic));
            helper.setText(R.id.tv_title, item.getTitle());
            // Gets the whole holder rather than a single view, so it sets the price views itself
            // from the product.
            GetPriceUtils.getPriceMethod(helper, item);
        }
    }
}
