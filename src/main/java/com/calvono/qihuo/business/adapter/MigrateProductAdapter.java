/*
 * Binds migration product rows with a title, an image and a price label, and registers the delete
 * button as a child click for the owner. The price label has three forms: a negotiable label, an
 * amount in units of ten thousand, or a plain amount.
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
import com.calvono.qihuo.common.utils.StringUtils;
import com.calvono.qihuo.dto.migrationProducts.MigrationProductInfo;

import java.util.List;

public class MigrateProductAdapter extends BaseQuickAdapter<MigrationProductInfo, BaseViewHolder> {

    /**
     * Reused across binds and overwritten by each row's price, so it holds only the last bound
     * value.
     */
    private double mPrice;

    public MigrateProductAdapter(@LayoutRes int layoutResId, @Nullable List<MigrationProductInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MigrationProductInfo item) {
        if (item != null) {
            holder.setText(R.id.tv_product_title, item.getTitle());
            ImageLoaderHelper.getInstance().load(mContext, item.getDefault_image(), (ImageView) holder.getView(R.id.iv_product_pic));
            holder.addOnClickListener(R.id.tv_product_delete);

            mPrice = item.getPrice();

            // A zero negotiable price shows the item's negotiable label, or 询价 when the label is
            // empty.
            if (mPrice == 0 && item.isNegotiable()) {
                holder.setText(R.id.tv_price, StringUtils.isEmpty(item.getNegotiable_label()) ? "询价" : item.getNegotiable_label());
            } else if (mPrice > 10000) {
                mPrice = mPrice / 10000;
                holder.setText(R.id.tv_price, "销售价:￥" + CustomUtils.confirmFloatNumber(mPrice) + "万");
            } else {
                holder.setText(R.id.tv_price, "销售价:￥" + mPrice + "元");
            }

        }
    }
}
