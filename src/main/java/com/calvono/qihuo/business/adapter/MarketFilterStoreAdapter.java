/*
 * Shows store chips as a single-choice filter, with the same highlight rules as the grade and
 * price filters. lastClickPos holds the chosen adapter position or -1, convert colors each chip
 * from it, and a tap moves or clears the highlight and refreshes the chip that changed. Unlike
 * those filters, convert reads the store's title with no null check on the item.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.store.Store;

import java.util.List;

public class MarketFilterStoreAdapter extends BaseQuickAdapter<Store,BaseViewHolder> {
    private int lastClickPos = -1;
    private int originalColor = R.color.series_1;
    public MarketFilterStoreAdapter(int layoutResId, List<Store> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Store item) {
        helper.setText(R.id.tv_price,item.getTitle());
        // The extra -1 test keeps a holder with no adapter position, which RecyclerView reports as
        // -1, from matching the empty choice and being highlighted.
        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(
                lastClickPos != -1 && helper.getAdapterPosition() == lastClickPos ? R.color.main_color : originalColor));

        // The listener is replaced on each bind and takes the position at tap time, so it follows
        // the row after inserts or moves.
        helper.getView(R.id.tv_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击别一个item
                if (lastClickPos != helper.getAdapterPosition()) {
                    //如果之前点击过
                    if (lastClickPos != -1) {
                        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(originalColor));
                        // The previously chosen store is rebound so it repaints plain before this
                        // chip takes the highlight.
                        notifyItemChanged(lastClickPos);
                    }
                    helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                    lastClickPos = helper.getAdapterPosition();
                } else {//再次点击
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
     * Presets or clears the choice; no refresh is triggered, so a call is needed for the visible
     * chips to update.
     */
    public void setLastClickPos(int lastClickPos) {
        this.lastClickPos = lastClickPos;
    }
}
