/*
 * Shows the ChildrenBean entries of a CategoryBeanV2 as chips in the series colour, with at most
 * one chip marked in main_color, and tapping the marked chip again clears it. The tap handler
 * keeps lastClickPos, with -1 for none, and calls notifyItemChanged for the row that loses the
 * mark, so that convert repaints it. Callers can read or preset the choice through the public
 * field or its getter and setter.
 */
package com.calvono.qihuo.business.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.single.CategoryBeanV2;

import java.util.List;

public class CanCancelCategoryV2Adapter extends BaseQuickAdapter<CategoryBeanV2.ChildrenBean, BaseViewHolder> {
    /**
     * The series passed to the constructor indexes this array, so only 0 to 3 are valid; without
     * it the index is 0.
     */
    private int[] seriesColors = {R.color.series_1, R.color.series_2, R.color.series_3, R.color.series_4};
    private int mSeries;
    public int lastClickPos = -1;
    /**
     * Overwritten on every bind with the series colour just applied, which is the same for all
     * rows of one adapter.
     */
    public int originalColor;

    public CanCancelCategoryV2Adapter(int layoutResId, List<CategoryBeanV2.ChildrenBean> data, int series) {
        super(layoutResId, data);
        mSeries = series;
    }

    public CanCancelCategoryV2Adapter(int layoutResId, List<CategoryBeanV2.ChildrenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CategoryBeanV2.ChildrenBean item) {
        if (item == null) {
            return;
        }
        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(seriesColors[mSeries]));
        helper.setText(R.id.tv_price, item.getTitle());
        // setBackgroundColor above leaves a ColorDrawable as the background, so the cast and the
        // read-back succeed.
        originalColor = ((ColorDrawable) helper.getView(R.id.tv_price).getBackground()).getColor();
        if (lastClickPos != -1 && helper.getAdapterPosition() == lastClickPos) {
            helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        }

        helper.getView(R.id.tv_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trace: with -1 stored, tapping row 1 marks it; tapping row 6 rebinds row 1 and
                // stores 6; tapping row 6 again sets -1.
                if (lastClickPos != helper.getAdapterPosition()) {
                    if (lastClickPos != -1) {

                        helper.getView(R.id.tv_price).setBackgroundColor(originalColor);
                        notifyItemChanged(lastClickPos);
                    }
                    helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                    lastClickPos = helper.getAdapterPosition();

                } else {
                    helper.getView(R.id.tv_price).setBackgroundColor(originalColor);
                    // The rebind happens on a later layout pass, when lastClickPos is already -1,
                    // so this chip returns to its series colour.
                    notifyItemChanged(helper.getAdapterPosition());
                    lastClickPos = -1;
                }
            }
        });

    }

    public int getLastClickPos() {
        return lastClickPos;
    }

    public void setLastClickPos(int lastClickPos) {
        this.lastClickPos = lastClickPos;
    }
}
