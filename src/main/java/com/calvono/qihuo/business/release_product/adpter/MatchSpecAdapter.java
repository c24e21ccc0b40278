/*
 * Renders spec-match rows made of up to three parts, water, color and size, showing only the parts
 * whose titles are non-empty. A part that follows a shown earlier part gets icon_right on its left
 * as a separator. A check mark follows isCheck. StringUtils.isEmpty counts both null and
 * zero-length strings as empty.
 */
package com.calvono.qihuo.business.release_product.adpter;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.dto.MatchSpecItem;

import java.util.List;

public class MatchSpecAdapter extends BaseQuickAdapter<MatchSpecItem, BaseViewHolder> {

    public MatchSpecAdapter(int layoutResId, List<MatchSpecItem> data) {
        super(layoutResId, data);

    }

    public int originalColor;

    @Override
    protected void convert(BaseViewHolder helper, MatchSpecItem item) {
        // The views are looked up before the null check, and only a non-null item changes them.
        final TextView tv_water = helper.getView(R.id.tv_water_title);
        final TextView tv_color = helper.getView(R.id.tv_color_title);
        final TextView tv_size = helper.getView(R.id.tv_size_title);

        if (item != null) {
            if (!StringUtils.isEmpty(item.waterTitle)) {
                tv_water.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_water_title, item.waterTitle);
            } else {
                tv_water.setVisibility(View.GONE);
            }


            if (!StringUtils.isEmpty(item.colorTitle)) {
                // Color gets the separator only when water is shown. Water "A" with color "B"
                // shows an arrow before B, while an empty water shows B bare.
                if (!StringUtils.isEmpty(item.waterTitle)) {
                    tv_color.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_right, 0, 0, 0);
                } else {
                    // The drawable is cleared explicitly, because a recycled row may carry an
                    // arrow from an earlier item.
                    tv_color.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                tv_color.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_color_title, item.colorTitle);
            } else {
                tv_color.setVisibility(View.GONE);
            }


            if (!StringUtils.isEmpty(item.sizeTitle)) {
                // Size gets the separator if either earlier part is shown. With only size set, it
                // shows bare; with color and size set, an arrow precedes size.
                if (!StringUtils.isEmpty(item.waterTitle)) {
                    tv_size.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_right, 0, 0, 0);
                } else if (!StringUtils.isEmpty(item.colorTitle)) {
                    tv_size.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_right, 0, 0, 0);
                } else {
                    tv_size.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                tv_size.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_size_title, item.sizeTitle);
            } else {
                tv_size.setVisibility(View.GONE);
            }

            View choose = helper.getView(R.id.iv_choose_spec);
            // Both branches set visibility so recycled rows track the current item's isCheck.
            if (item.isCheck) {
                choose.setVisibility(View.VISIBLE);
            } else {
                choose.setVisibility(View.GONE);
            }
        }
    }


}
