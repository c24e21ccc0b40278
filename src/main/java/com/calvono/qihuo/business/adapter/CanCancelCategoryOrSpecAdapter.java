/*
 * Shows CategoryOrSpec titles as chips coloured by series, where one chip at a time can be marked
 * in main_color and marked again to clear it. The mark lives in lastClickPos, which is public and
 * has a getter and setter; -1 means nothing is chosen. Each tap updates the tapped view directly,
 * and notifyItemChanged rebinds the other affected row so that convert repaints it.
 */
package com.calvono.qihuo.business.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.CategoryOrSpec;

import java.util.List;

public class CanCancelCategoryOrSpecAdapter extends BaseQuickAdapter<CategoryOrSpec, BaseViewHolder> {
    /**
     * mSeries picks the entry, so it must lie in 0 to 3; it is 0 (series_1) when the two-argument
     * constructor is used.
     */
    private int[] seriesColors = {R.color.series_1, R.color.series_2, R.color.series_3, R.color.series_4};
    private int mSeries;
    public int lastClickPos = -1;
    /**
     * Holds the series colour read back after each bind; every row shares one series, so the last
     * write matches all rows.
     */
    public int originalColor;

    public CanCancelCategoryOrSpecAdapter(int layoutResId, List<CategoryOrSpec> data, int mSeries) {
        super(layoutResId, data);
        this.mSeries = mSeries;
    }

    public CanCancelCategoryOrSpecAdapter(int layoutResId, List<CategoryOrSpec> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final CategoryOrSpec item) {

        if (item == null) {
            return;
        }
        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(seriesColors[mSeries]));
        helper.setText(R.id.tv_price, item.getTitle());
        // The background was just set with setBackgroundColor, which is why it can be cast to
        // ColorDrawable.
        originalColor = ((ColorDrawable) helper.getView(R.id.tv_price).getBackground()).getColor();
        // The mark is matched here by layout position, while clicks store adapter positions; the
        // two agree once pending updates have been laid out.
        if (lastClickPos != -1 && lastClickPos == helper.getLayoutPosition()) {
            helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        }
        helper.getView(R.id.tv_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: lastClickPos 2 and a tap on row 4 rebinds row 2 and stores 4; a further
                // tap on row 4 clears the mark back to -1.
                if (lastClickPos != helper.getAdapterPosition()) {
                    if (lastClickPos != -1) {

                        helper.getView(R.id.tv_price).setBackgroundColor(originalColor);
                        notifyItemChanged(lastClickPos);
                    }
                    helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                    lastClickPos = helper.getAdapterPosition();

                } else {
                    helper.getView(R.id.tv_price).setBackgroundColor(originalColor);
                    // The row is rebound after lastClickPos becomes -1, so convert paints it in
                    // the plain series colour.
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
