/*
 * Lists grade titles as tappable chips, one of which can be chosen: a tap marks it with
 * main_color, and a second tap restores the default colour. The selection lives in the private
 * lastClickPos, with -1 for none, and can be reached through its getter and setter. Each bind
 * recolours its chip from that field.
 */
package com.calvono.qihuo.business.home.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.store.Grade;

import java.util.List;

public class MarketFilterGradeAdapter extends BaseQuickAdapter<Grade, BaseViewHolder> {

    private int lastClickPos = -1;
    /**
     * Holds a colour resource id, not a colour value, so it is resolved through
     * getResources().getColor each time it is painted.
     */
    private int originalColor = R.color.series_1;

    public MarketFilterGradeAdapter(int layoutResId, List<Grade> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Grade item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_price, item.getTitle());
        // Each bind paints main_color for the selected chip and the default colour for the others.
        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(
                helper.getAdapterPosition() == lastClickPos ? R.color.main_color : originalColor));

        helper.getView(R.id.tv_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastClickPos != helper.getAdapterPosition()) {

                    if (lastClickPos != -1) {
                        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(originalColor));

                        // Only the old chip is rebound here; the tapped chip keeps the colour
                        // painted on the next lines until its own next bind.
                        notifyItemChanged(lastClickPos);
                    }

                    helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                    lastClickPos = helper.getAdapterPosition();
                } else {
                    helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(originalColor));
                    notifyItemChanged(helper.getAdapterPosition());
                    lastClickPos = -1;
                }
            }
        });
    }

    public int getLastClickPos() {
        return lastClickPos;
    }

    /**
     * Setting this refreshes no chip; the caller must notify the adapter for the new selection to
     * show.
     */
    public void setLastClickPos(int lastClickPos) {
        this.lastClickPos = lastClickPos;
    }
}
