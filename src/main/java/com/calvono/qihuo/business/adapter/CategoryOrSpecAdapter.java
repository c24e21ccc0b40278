/*
 * Shows CategoryOrSpec titles as chips in the series colour, and the chip at lastClickPos is
 * painted main_color. Tapping a different chip moves the mark and rebinds the old one. Tapping the
 * marked chip again does nothing, so a choice stays until a caller resets the public lastClickPos
 * to -1.
 */
package com.calvono.qihuo.business.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.CategoryOrSpec;

import java.util.List;

public class CategoryOrSpecAdapter extends BaseQuickAdapter<CategoryOrSpec, BaseViewHolder> {

    /**
     * mSeries selects the colour, so it must be 0 to 3; the two-argument constructor leaves it 0,
     * which gives series_1.
     */
    private int[] serieColors = {R.color.series_1, R.color.series_2, R.color.series_3, R.color.series_4};
    private int mSeries;
    public int lastClickPos = -1;
    public int originalColor;

    public CategoryOrSpecAdapter(int layoutResId, List<CategoryOrSpec> data) {
        super(layoutResId, data);
    }

    public CategoryOrSpecAdapter(int layoutResId, List<CategoryOrSpec> data, int mSeries) {
        super(layoutResId, data);
        this.mSeries = mSeries;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CategoryOrSpec item) {

        if (item == null) {
            return;
        }

        // Held in a final local so that the click listener repaints this same view.
        final TextView tv = (TextView) helper.getView(R.id.tv_price);
        tv.setBackgroundColor(mContext.getResources().getColor(serieColors[mSeries]));
        helper.setText(R.id.tv_price, item.getTitle());
        // The read works because setBackgroundColor above leaves a ColorDrawable; with one series
        // per adapter the value is the same for every row.
        originalColor = ((ColorDrawable) helper.getView(R.id.tv_price).getBackground()).getColor();
        if (lastClickPos != -1 && lastClickPos == helper.getAdapterPosition()) {
            tv.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap on a chip that is not yet marked acts; e.g. with row 2 marked,
                // tapping row 7 rebinds row 2 and stores 7.
                if (lastClickPos != helper.getAdapterPosition()) {
                    if (lastClickPos != -1) {

                        helper.getView(R.id.tv_price).setBackgroundColor(originalColor);
                        notifyItemChanged(lastClickPos);
                    }
                    tv.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                    lastClickPos = helper.getAdapterPosition();

                }
            }
        });

    }

}
