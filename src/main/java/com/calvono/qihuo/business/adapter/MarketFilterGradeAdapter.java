/*
 * Shows grade chips as a single-choice filter in which tapping a chip highlights it and tapping it
 * again clears the choice. lastClickPos holds the chosen adapter position, or -1 for none; convert
 * colors each chip from it, and the click listener updates it and calls notifyItemChanged on the
 * chip that lost the highlight. The owning screen reads or presets the choice through the getter
 * and setter.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.store.Grade;

import java.util.List;

public class MarketFilterGradeAdapter extends BaseQuickAdapter<Grade,BaseViewHolder> {
    /**
     * Adapter position of the highlighted chip, or -1 when nothing is chosen.
     */
    private int lastClickPos = -1;
    /**
     * A color resource id, resolved through getResources when applied.
     */
    private int originalColor = R.color.series_1;
    public MarketFilterGradeAdapter(int layoutResId, List<Grade> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Grade item) {
        if (item != null){
            helper.setText(R.id.tv_price,item.getTitle());
            // Each bind colors the chip from lastClickPos, so the highlight survives rebinding.
            helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(
                    helper.getAdapterPosition() == lastClickPos ? R.color.main_color : originalColor));

            // A new listener is set on each bind and reads the position at tap time. With chips 0
            // to 2, tapping 1 highlights it, tapping 2 rebinds 1 as plain and highlights 2, and
            // tapping 2 again leaves no chip chosen.
            helper.getView(R.id.tv_price).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击别一个item
                    if (lastClickPos != helper.getAdapterPosition()) {
                        //如果之前点击过
                        if (lastClickPos != -1) {
                            helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(originalColor));
                            // Rebinding the earlier position lets convert repaint that chip plain,
                            // since lastClickPos no longer matches it.
                            notifyItemChanged(lastClickPos);
                        }
                        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                        lastClickPos = helper.getAdapterPosition();
                    } else {
                        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(originalColor));
                        // Resetting to -1 after the notify still leaves the rebound chip plain,
                        // because the rebind runs after this handler returns.
                        notifyItemChanged(helper.getAdapterPosition());
                        lastClickPos = -1;
                    }
                }
            });
        }
    }

    /**
     * Returns the chosen position, or -1 when no grade is selected.
     */
    public int getLastClickPos() {
        return lastClickPos;
    }

    /**
     * Only stores the value; chips change color when they are next bound, since no refresh is
     * triggered here.
     */
    public void setLastClickPos(int lastClickPos) {
        this.lastClickPos = lastClickPos;
    }
}
