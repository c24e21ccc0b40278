/*
 * Shows CategoryBeanV2 titles as coloured chips in a single-choice list whose choice can be
 * cleared. Each chip gets the series colour picked by mSeries, and the chip at lastClickPos is
 * painted main_color instead. Tapping another chip moves the mark and rebinds the old chip, while
 * tapping the marked chip clears it. lastClickPos is public and also has a getter and setter, so
 * callers can read or preset the choice, with -1 meaning none.
 */
package com.calvono.qihuo.business.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.single.CategoryBeanV2;

import java.util.List;

public class CanCancelCategoryAdapter extends BaseQuickAdapter<CategoryBeanV2, BaseViewHolder> {
    /**
     * Indexed by mSeries, so mSeries must be 0 to 3; the two-argument constructor leaves it 0,
     * which gives series_1, and 2 gives series_3.
     */
    private int[] seriesColors = {R.color.series_1, R.color.series_2, R.color.series_3, R.color.series_4};
    private int mSeries;
    public int lastClickPos = -1;
    /**
     * Shared by all rows and rewritten on each bind, but since every row gets the same series
     * colour it holds that colour whichever row was bound last.
     */
    public int originalColor;

    public CanCancelCategoryAdapter(int layoutResId, List<CategoryBeanV2> data, int mSeries) {
        super(layoutResId, data);
        this.mSeries = mSeries;
    }

    public CanCancelCategoryAdapter(int layoutResId, List<CategoryBeanV2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CategoryBeanV2 item) {
        if (item == null) {
            return;
        }
        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(seriesColors[mSeries]));
        helper.setText(R.id.tv_price, item.getTitle());
        // The cast holds because the setBackgroundColor call just above leaves a ColorDrawable as
        // the background.
        originalColor = ((ColorDrawable) helper.getView(R.id.tv_price).getBackground()).getColor();
        if (lastClickPos != -1 && lastClickPos == helper.getAdapterPosition()) {
            helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        }
        helper.getView(R.id.tv_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: with nothing chosen (-1), tapping row 3 paints it and stores 3; tapping
                // row 5 then rebinds row 3 and stores 5; tapping row 5 again takes the else branch
                // and stores -1.
                if (lastClickPos != helper.getAdapterPosition()) {
                    if (lastClickPos != -1) {
                        helper.getView(R.id.tv_price).setBackgroundColor(originalColor);
                        // Rebinding the old position repaints it in the series colour, since
                        // convert resets the background of rows that are not chosen.
                        notifyItemChanged(lastClickPos);
                    }
                    helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                    lastClickPos = helper.getAdapterPosition();

                } else {
                    helper.getView(R.id.tv_price).setBackgroundColor(originalColor);
                    // The rebind runs on a later layout pass, after lastClickPos is reset below,
                    // so convert then leaves this chip in its series colour.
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
