/*
 * Renders match rows with a parent and a child category title, plus a check mark shown only when
 * the item's isCheck is set. Selection lives in each MatchCategoryItem, so callers flip isCheck
 * and refresh the adapter to move the mark.
 */
package com.calvono.qihuo.business.release_product.adpter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.dto.MatchCategoryItem;

import java.util.List;

public class MatchCategoryAdapter extends BaseQuickAdapter<MatchCategoryItem, BaseViewHolder> {

    public MatchCategoryAdapter(int layoutResId, List<MatchCategoryItem> data) {
        super(layoutResId, data);

    }

    public int originalColor;

    @Override
    protected void convert(BaseViewHolder helper, MatchCategoryItem item) {
        if (item != null) {
            helper.setText(R.id.tv_parent_title, item.parentTitle)
                    .setText(R.id.tv_child_title, item.childTitle);
            View choose = helper.getView(R.id.iv_choose_category);
            Logger.e("check:" + item.isCheck);
            // Both branches set visibility explicitly, so a recycled row never keeps the previous
            // item's mark.
            if (!item.isCheck) {
                choose.setVisibility(View.GONE);
            } else {
                choose.setVisibility(View.VISIBLE);
            }


        }
    }


}
