/*
 * Shows price-range chips, labelled by each Price's key, as a single-choice filter. lastClickPos
 * holds the chosen adapter position or -1, convert colors every chip from it, and a tap either
 * moves the highlight, refreshing the old chip, or clears it when the chosen chip is tapped again.
 * The owner reads or presets the choice through the accessors.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.other.Price;

import java.util.List;

public class MarketFilterPriceAdapter extends BaseQuickAdapter<Price, BaseViewHolder> {
    /**
     * Adapter position of the highlighted price chip, or -1 for no selection.
     */
    private int lastClickPos = -1;
    private int originalColor = R.color.series_1;
    public MarketFilterPriceAdapter(int layoutResId, List<Price> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Price item) {
        if (item != null) {
            helper.setText(R.id.tv_price, item.key);
            helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(helper.getAdapterPosition() == lastClickPos ? R.color.main_color : originalColor));

            helper.getView(R.id.tv_price).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a different chip moves the highlight; tapping the chosen one clears
                    // it. For example, tapping 0 then 3 leaves 3 chosen and 0 rebound plain.
                    if (lastClickPos != helper.getAdapterPosition()) {
                        if (lastClickPos != -1) {
                            helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(originalColor));
                            // The earlier chip is refreshed so convert repaints it plain for the
                            // new lastClickPos.
                            notifyItemChanged(lastClickPos);
                        }
                        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                        lastClickPos = helper.getAdapterPosition();
                    } else {
                        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(originalColor));
                        // After this notify and the reset to -1, every chip binds plain.
                        notifyItemChanged(helper.getAdapterPosition());
                        lastClickPos = -1;
                    }
                }
            });
        }
    }

    public int getLastClickPos() {
        return lastClickPos;
    }

    /**
     * Stores the position without notifying, so colors follow only on the next bind.
     */
    public void setLastClickPos(int lastClickPos) {
        this.lastClickPos = lastClickPos;
    }

}
