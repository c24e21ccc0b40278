/*
 * Binds Region items into list rows whose look depends on adapter state. The constructor flag
 * gives every row either a light grey or a white background. checkPos marks one row whose title is
 * drawn in the highlight color. setCheckPos redraws the whole list, so the old and the new
 * highlighted rows both update.
 */
package com.calvono.qihuo.business.release_product.adpter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.region.Region;

import java.util.List;

/**
 * 省市区 左边 右边列表 相同的样式
 */
public class RegionLeftOrRightAdapter extends BaseQuickAdapter<Region, BaseViewHolder> {

    /**
     * Adapter position of the highlighted row; -1 matches no position, so nothing is highlighted
     * until setCheckPos is called.
     */
    public int checkPos = -1;

    private boolean changeBackground;

    public int originalColor;

    public RegionLeftOrRightAdapter(boolean changeBackground,int layoutResId, List<Region> data) {
        super(layoutResId, data);
        this.changeBackground = changeBackground;
    }

    @Override
    protected void convert(BaseViewHolder helper, Region item) {
        // The background is set before the null check, so even a row with a null item gets the row
        // color.
        helper.getView(R.id.fl_bg).setBackgroundColor(ContextCompat.getColor(mContext, changeBackground ? R.color.color_f8f8f8 : R.color.white));
        if (item != null) {
            TextView textView = helper.getView(R.id.tv_left_region_title);
            textView.setText(item.getTitle());
            textView.setTextColor(helper.getAdapterPosition() == checkPos ? ContextCompat.getColor(mContext, R.color.main_color_2) : ContextCompat.getColor(mContext, R.color.base_black));
        }
    }

    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
        notifyDataSetChanged();
    }
}
