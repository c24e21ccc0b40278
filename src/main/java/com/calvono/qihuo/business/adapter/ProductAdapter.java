/*
 * Binds a seller's own product row: a cover image loaded without cache, the title, an optional
 * remark, the price text, the listing status and the action buttons. Taps on those buttons reach
 * the adapter's child click callback. The sold flag (isIs_sold) sets three things at once: the
 * status label and its colour, the toggle button text, and whether the refresh button shows.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.StringUtils;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.widget.RoundTextView;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<ProductWithSpec, BaseViewHolder> {

    public ProductAdapter(int layoutResId, List<ProductWithSpec> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductWithSpec item) {
        if (item != null) {
            ImageLoaderHelper.getInstance().loadNoCache(mContext, item.getDefault_image(), (ImageView) helper.getView(R.id.iv_pic));
            helper.setText(R.id.tv_title, item.getTitle())
                    //备注
                    .setGone(R.id.tv_beizhu, item.getRemark() == null || item.getRemark().length() == 0 ? false : true);
            if (item.getRemark() != null && item.getRemark().length() > 0) {
                helper.setText(R.id.tv_beizhu, "备注：" + item.getRemark());
            }

            // Negotiable products show their negotiable_label instead of a number, or "询价" when
            // that label is empty.
            if (item.getNegotiable()) {
                helper.setText(R.id.tv_price, StringUtils.isEmpty(item.getNegotiable_label()) ? "询价" : item.getNegotiable_label());
            } else {
                // Prices above 10000 are divided by 10000 and shown with "万", so "25000" becomes
                // "￥2.5万". Otherwise the raw price string is shown with "元". The price text must
                // parse as a double.
                helper.setText(R.id.tv_price, Double.parseDouble(item.getPrice()) > 10000 ?
                        "￥" + Double.parseDouble(item.getPrice()) / (10000) + "万" :
                        "￥" + item.getPrice() + "元");
            }
            // INVISIBLE rather than GONE keeps the refresh button's space in the row when the
            // product is sold.
            helper.getView(R.id.tv_refresh_on_product).setVisibility(item.isIs_sold()?View.INVISIBLE:View.VISIBLE);
            helper.setText(R.id.tv_product_status, item.isIs_sold() ? "[已下架]" : "[已上架]");
            helper.setTextColor(R.id.tv_product_status, mContext.getResources().getColor(item.isIs_sold() ? R.color.yellow : R.color.green));
            // These four child views report taps through the adapter's child click callback, and
            // the host picks the action by view id.
            helper.addOnClickListener(R.id.tv_on_or_off_product)
                    .addOnClickListener(R.id.tv_product_edit)
                    .addOnClickListener(R.id.tv_refresh_on_product)
                    .addOnClickListener(R.id.tv_delete);
            // The toggle offers the opposite of the current state: "上架" for a sold product and
            // "下架" otherwise.
            RoundTextView roundTextView = (RoundTextView)helper.getView(R.id.tv_on_or_off_product);
            roundTextView.setText(item.isIs_sold()?"上架":"下架");

        }
    }
}
