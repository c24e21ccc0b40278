/*
 * Binds Store titles as single-select rows using a position-based scheme. lastClickPos holds the
 * highlighted position, or -1 for none, and convert colors each row main_color or originalColor
 * from it. A click toggles the selection and asks the previously selected row to rebind.
 */
package com.calvono.qihuo.business.home.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.store.Store;

import java.util.List;

public class MarketFilterStoreAdapter extends BaseQuickAdapter<Store, BaseViewHolder> {
    private int lastClickPos = -1;
    /**
     * Holds a color resource id, not a color value; it is resolved through getResources().getColor
     * each time a row is painted.
     */
    private int originalColor = R.color.series_1;

    public MarketFilterStoreAdapter(int layoutResId, List<Store> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Store item) {
        helper.setText(R.id.tv_price, item.getTitle());
        // Every bind paints the row from lastClickPos, so a rebound row keeps its highlight state.
        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(
                helper.getLayoutPosition() == lastClickPos ? R.color.main_color : originalColor));
        helper.getView(R.id.tv_price).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on another row moves the selection; a tap on the selected row clears it to
                // -1.
                if (lastClickPos != helper.getAdapterPosition()) {
                    if (lastClickPos != -1) {
                        helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(originalColor));
                        // The old row rebinds later, after lastClickPos has moved to the tapped
                        // row, so convert gives it originalColor.
                        notifyItemChanged(lastClickPos);
                    }
                    helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                    lastClickPos = helper.getAdapterPosition();
                } else {
                    helper.getView(R.id.tv_price).setBackgroundColor(mContext.getResources().getColor(originalColor));
                    // By the time this row rebinds, lastClickPos is -1, so it takes originalColor.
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
