/*
 * Shows a list of category or spec titles with a single selected row: tapping a row selects it,
 * and tapping it again clears the selection. The selected position lives in lastClickPos, where -1
 * means none. convert paints each row from that field, while a tap paints the tapped view directly
 * and asks the adapter to rebind the previously selected row. setLastClickPos and notifyDatas let
 * the owner preset the selection and replace the data.
 */
package com.calvono.qihuo.business.home.view.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.CategoryOrSpec;

import java.util.List;

public class MarketCategoryOrSpecAdapter extends BaseQuickAdapter<CategoryOrSpec, BaseViewHolder> {

    /**
     * Public and also set through setLastClickPos; changing it directly repaints nothing until
     * rows are rebound.
     */
    public int lastClickPos = -1;


    public int originalColor;

    public MarketCategoryOrSpecAdapter(int layoutResId, List<CategoryOrSpec> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CategoryOrSpec item) {
        if (item == null) {
            return;
        }

        final ColorTextView ctVMenuName = helper.getView(R.id.tv_item_menu);
        helper.setText(R.id.tv_item_menu, item.getTitle());
        // Every bind draws the colours from lastClickPos, so the highlight survives the row being
        // bound again, including after the notifyItemChanged calls below.
        boolean selected = helper.getLayoutPosition() == lastClickPos;
        ctVMenuName.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, selected ? R.color.main_color_2 : R.color.color_item_home_menu_normal));
        ctVMenuName.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.base_black));


        // The listener is set again on every bind. It captures the holder rather than a fixed
        // position, so it reads the current adapter position at tap time.
        helper.getView(R.id.fl_item_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                test(helper, ctVMenuName);
            }
        });
    }

    /**
     * Same toggle as the private overload, but for a position the caller supplies. When that
     * position equals lastClickPos, the row notified is lastClickPos itself, which is that same
     * row.
     */
    public void test(int adapterPosition, ColorTextView ctVMenuName) {
        if (lastClickPos != adapterPosition) {
            Logger.e("11111");
            if (lastClickPos != -1) {
                ctVMenuName.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.color_item_home_menu_normal));
                ctVMenuName.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.base_black));

                // notifyItemChanged only schedules a rebind, and that rebind runs after
                // lastClickPos is updated below, so convert repaints the old row as unselected.
                notifyItemChanged(lastClickPos);
            }
            ctVMenuName.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.main_color_2));
            ctVMenuName.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.white));
            lastClickPos = adapterPosition;
        } else {
            Logger.e("22222");
            ctVMenuName.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.color_item_home_menu_normal));
            ctVMenuName.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.base_black));


            notifyItemChanged(lastClickPos);
            lastClickPos = -1;
        }
    }

    /**
     * Example: with row 2 selected, tapping row 5 rebinds row 2, paints row 5 highlighted and
     * stores 5. Tapping row 5 again paints it normal, rebinds it and stores -1.
     */
    private void test(BaseViewHolder helper, ColorTextView ctVMenuName) {
        if (lastClickPos != helper.getAdapterPosition()) {
            Logger.e("11111");
            if (lastClickPos != -1) {
                ctVMenuName.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.color_item_home_menu_normal));
                ctVMenuName.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.base_black));

                notifyItemChanged(lastClickPos);
            }
            ctVMenuName.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.main_color_2));
            ctVMenuName.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.white));
            lastClickPos = helper.getAdapterPosition();
        } else {
            Logger.e("22222");
            ctVMenuName.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.color_item_home_menu_normal));
            ctVMenuName.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.base_black));


            notifyItemChanged(helper.getAdapterPosition());
            lastClickPos = -1;
        }
    }

    public int getLastClickPos() {
        return lastClickPos;
    }

    public void setLastClickPos(int lastClickPos) {
        this.lastClickPos = lastClickPos;
    }

    /**
     * Replaces the backing list in place and refreshes all rows. lastClickPos is kept, so the same
     * position stays highlighted over the new data.
     */
    public void notifyDatas(List<CategoryOrSpec> data) {
        this.mData.clear();
        this.mData.addAll(data);
        notifyDataSetChanged();
    }


}
