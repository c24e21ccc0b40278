/*
 * Shows products with a title, an image, a delete button and a price line. Each bind parses the
 * price string into the mPrice field. A price of exactly zero on a negotiable product reads "询价".
 * Other prices above 10000 are scaled to 万 and passed through CustomUtils.confirmFloatNumber.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.dto.product.Product;

import java.util.List;

public class ProductListAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    /**
     * Scratch value that every convert call overwrites. It holds only the price of the row bound
     * most recently and is scaled in place for large prices.
     */
    private double mPrice;

    public ProductListAdapter(@LayoutRes int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        if (item != null) {
            helper.setText(R.id.tv_product_title,item.getTitle());
            ImageLoaderHelper.getInstance().load(mContext,item.getDefault_image(),(ImageView)helper.getView(R.id.iv_product_pic));
            helper.addOnClickListener(R.id.tv_product_delete);
            mPrice = Double.parseDouble(item.getPrice());

            // Both conditions are needed. A negotiable product with a non-zero price, such as 500,
            // falls through and shows "销售价:￥500.0元".
            if (mPrice == 0 &&item.getNegotiable()){
                helper.setText(R.id.tv_price,"询价");
            }else {
                // A price of 25000 becomes 2.5 before formatting and is shown with "万". 10000
                // itself stays in the 元 branch, and smaller values print as doubles, so "800"
                // shows "800.0元".
                if (mPrice > 10000) {
                    mPrice = mPrice / (10000);
                    helper.setText(R.id.tv_price, "销售价:￥" + CustomUtils.confirmFloatNumber(mPrice) + "万");
                } else {
                    helper.setText(R.id.tv_price, "销售价:￥" + mPrice + "元");
                }
            }
        }
    }
}
