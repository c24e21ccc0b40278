/*
 * Binds each subscription product to one row of the given layout: the picture, title, store name,
 * an optional location line built from the product's region tree, and price fields filled in by
 * GetPriceUtils. BaseQuickAdapter calls convert once for each bound row, and a null item leaves
 * the row untouched.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.GetPriceUtils;
import com.calvono.qihuo.dto.subscription.SubscriptProduct;

import java.util.List;

public class SubscriptDetailAdapter extends BaseQuickAdapter<SubscriptProduct, BaseViewHolder> {

    public SubscriptDetailAdapter(@LayoutRes int layoutResId, @Nullable List<SubscriptProduct> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptProduct item) {
        if (item != null) {
            ImageLoaderHelper.getInstance().load(mContext, item.getDefault_image(), (ImageView) helper.getView(R.id.iv_pic));
            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_store_name, item.getStore().getTitle());
            // The null test covers both the store's region tree and the item's own region
            // tree, which the loop reads.
            if (item.getStore().getRegion_tree() != null && item.getRegion_tree() != null) {
                String tree = "";
                // Each region part gets a leading space, so ["A", "B"] becomes " A B", and that
                // text starts with a space.
                for (String string : item.getRegion_tree()) {
                    tree+=" "+string;
                }
                helper.setText(R.id.tv_location, tree);
                VectorCompatTextView vectorCompatTextView = helper.getView(R.id.tv_location);
                // The location view's drawable is tinted dim grey on every bind that shows a
                // location.
                vectorCompatTextView.setDrawableCompatColor1(ContextCompat.getColor(mContext, R.color.dim_grey));
            }

            // The shared helper sets the price text and receives the whole holder and item.
            GetPriceUtils.getPriceSubscript(helper, item);
        }
    }
}
