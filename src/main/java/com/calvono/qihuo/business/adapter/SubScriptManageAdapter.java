/*
 * Binds a user's saved subscriptions into list rows. Each row shows the category, region, colour,
 * material, size and price range, and any criterion that was not set shows a "no limit"
 * placeholder instead. Taps on the edit and delete buttons go to the adapter's child click
 * listener.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.subscription.Subscription;

import java.util.List;

public class SubScriptManageAdapter extends BaseQuickAdapter<Subscription, BaseViewHolder> {

    public SubScriptManageAdapter(@LayoutRes int layoutResId, @Nullable List<Subscription> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Subscription item) {

        if (item != null) {

            // Both buttons are registered on every bind, so clicks report the row's current
            // position.
            helper.addOnClickListener(R.id.tv_delete)
                    .addOnClickListener(R.id.tv_edit);
            VectorCompatTextView tvEdit = (VectorCompatTextView) helper.getView(R.id.tv_edit);
            tvEdit.setDrawableCompatColor1(ContextCompat.getColor(mContext, R.color.base_black)); // 设置drawable颜色: 黑色

            if (item.getCategory_tree() != null && !item.getCategory_tree().isEmpty()) {

                // The deepest level, the last element, is shown. An empty tree shows the
                // placeholder.
                int index = item.getCategory_tree().size() - 1;
                helper.setText(R.id.tv_category, item.getCategory_tree().get(index));
            } else {

                helper.setText(R.id.tv_category, "类别不限");
            }

            // Regions follow the same rule as categories: the last level is shown, and a missing
            // or empty tree shows the placeholder.
            if (item.getRegion_tree() != null && !item.getRegion_tree().isEmpty()) {
                int index2 = item.getRegion_tree().size() - 1;
                helper.setText(R.id.tv_location, item.getRegion_tree().get(index2));
            } else {
                helper.setText(R.id.tv_location, "地区不限");
            }

            // A null colour or material is replaced by its placeholder text.
            helper.setText(R.id.tv_color, item.getColor() != null ? item.getColor() : "颜色不限")
                    .setText(R.id.tv_material, item.getMaterial() != null ? item.getMaterial() : "种水不限");

            // The size view is hidden when there is no size, and its text is set only when a size
            // exists.
            helper.setVisible(R.id.tv_size, item.getSize() != null ? true : false);
            if (item.getSize() != null) {
                helper.setText(R.id.tv_size, item.getSize());
            }

            // Whether a price view shows a range depends only on getPrice being non-null, while
            // the bounds come from min and max. A max below 10000 shows "1万以下" whatever the min
            // is. A min above 1000000 shows "100万以上", which needs the max to be above 1000000 as
            // well. For example, min 1500000 and max 3000000 show "100万以上".
            if (item.getPrice() != null) {

                // Integer division in 万. For example, a range of 20000 to 50000 shows "2-5万". A
                // range that starts below 10000 but ends at or above it, or one that crosses
                // 1000000, is shown in the same min-max form.
                if (item.getMax_price() < 10000)
                    helper.setText(R.id.tv_price, "1万以下");
                else if (item.getMin_price() >= 10000 && item.getMax_price() <= 1000000)
                    helper.setText(R.id.tv_price, item.getMin_price() / 10000 + "-" + item.getMax_price() / 10000 + "万");
                else if (item.getMin_price() > 1000000)
                    helper.setText(R.id.tv_price, "100万以上");
                else
                    helper.setText(R.id.tv_price, item.getMin_price() / 10000 + "-" + item.getMax_price() / 10000 + "万");
            } else {

                // No price set shows the placeholder.
                helper.setText(R.id.tv_price, "价格不限");
            }
        }
    }
}
