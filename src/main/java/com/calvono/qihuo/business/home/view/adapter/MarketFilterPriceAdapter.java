/*
 * Binds a list of Price entries as single-select menu rows, and each row shows the entry's key.
 * lastClickPos holds the one highlighted adapter position, or -1 when nothing is selected. convert
 * paints every row from lastClickPos. Each row's click handler toggles the selection by recoloring
 * its own view and calling notifyItemChanged on the previously selected position, so that row
 * rebinds with normal colors. Callers can read or overwrite the selection through the getter and
 * setter, and notifyDatas swaps the whole list.
 */
package com.calvono.qihuo.business.home.view.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.other.Price;

import java.util.List;

public class MarketFilterPriceAdapter extends BaseQuickAdapter<Price, BaseViewHolder> {

    /**
     * -1 means no row is selected; any other value is an adapter position.
     */
    private int lastClickPos = -1;

    public MarketFilterPriceAdapter(int layoutResId, List<Price> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Price item) {
        if (item != null) {
            final ColorTextView colorTextView = helper.getView(R.id.tv_item_menu);
            helper.setText(R.id.tv_item_menu, item.key);

            // The -1 check keeps a row whose adapter position is also -1 from counting as selected
            // when nothing is selected.
            boolean selected = lastClickPos != -1 && lastClickPos == helper.getAdapterPosition();
            colorTextView.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, selected ? R.color.main_color_2 : R.color.color_item_home_menu_normal));
            colorTextView.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.base_black));
            helper.getView(R.id.tv_item_menu).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on a different row moves the selection to it; a tap on the selected
                    // row clears the selection.
                    if (lastClickPos != helper.getAdapterPosition()) {
                        Logger.e("11111");
                        if (lastClickPos != -1) {
                            colorTextView.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.color_item_home_menu_normal));
                            colorTextView.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.base_black));
                            // The rebind from notifyItemChanged runs on a later layout pass, after
                            // lastClickPos has moved to this row. For example, with 2 selected and
                            // a tap on 5, row 2 is queued, lastClickPos becomes 5, and when row 2
                            // rebinds, 2 != 5 gives it normal colors.
                            notifyItemChanged(lastClickPos);
                        }
                        colorTextView.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.main_color_2));
                        colorTextView.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.white));
                        lastClickPos = helper.getAdapterPosition();
                    } else {
                        Logger.e("22222");
                        colorTextView.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.color_item_home_menu_normal));
                        colorTextView.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.base_black));
                        // When this row rebinds, lastClickPos is already -1, so convert also
                        // paints it with normal colors.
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

    public void setLastClickPos(int lastClickPos) {
        this.lastClickPos = lastClickPos;
    }

    /**
     * Replaces the backing list's contents in place and redraws every row; lastClickPos is left as
     * it was, so it keeps pointing at the same position number in the new data.
     */
    public void notifyDatas(List<Price> newData) {
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }
}
