/*
 * Shows category or spec titles as a single-select list: tapping a row highlights it, and tapping
 * it again clears it. The chosen position is kept in lastClickPos, with -1 for none. convert
 * paints every row from lastClickPos, while a tap paints the tapped view at once and schedules a
 * rebind of the row that loses the highlight. The adapter also holds an
 * OnCategoryChildClickListener the owner can set. setLastClickPos and notifyDatas let the owner
 * preset the selection or swap the data.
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

public class MarketCategoryOrSpecV2Adapter extends BaseQuickAdapter<CategoryOrSpec, BaseViewHolder> {

    /**
     * Callback interface that receives a row position.
     */
    public interface OnCategoryChildClickListener{
        void onCLick(int position);
    }

    private OnCategoryChildClickListener mCategoryChildClickListener;


    /**
     * Public, so owners may read or write it directly; writing it repaints nothing until rows
     * rebind.
     */
    public int lastClickPos = -1;


    public int originalColor;

    public MarketCategoryOrSpecV2Adapter(int layoutResId, List<CategoryOrSpec> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CategoryOrSpec item) {
        if (item == null) {
            return;
        }

        final ColorTextView ctVMenuName = helper.getView(R.id.tv_item_menu);
        helper.setText(R.id.tv_item_menu, item.getTitle());
        // The explicit -1 check stops a holder whose layout position is -1, which RecyclerView
        // uses for no position, from being drawn as selected when nothing is chosen.
        if (lastClickPos != -1 && lastClickPos == helper.getLayoutPosition()) {
            ctVMenuName.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.main_color_2));
            ctVMenuName.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.white));
        } else {
            ctVMenuName.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.color_item_home_menu_normal));
            ctVMenuName.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.base_black));
        }


        // Set on every bind; it reads helper.getAdapterPosition at tap time, so it follows the row
        // if items shift.
        helper.getView(R.id.fl_item_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.e("child-1");
                test(helper, ctVMenuName);
            }
        });
    }

    public void setCategoryChildClickListener(OnCategoryChildClickListener categoryClickListener){
        this.mCategoryChildClickListener = categoryClickListener;
    }

    /**
     * Position-based toggle for callers outside the row. Example: with lastClickPos at -1, test(3,
     * view) highlights the view and stores 3; a second test(3, view) paints it normal, rebinds row
     * 3 and stores -1.
     */
    public void test(int adapterPosition, ColorTextView ctVMenuName) {
        if (lastClickPos != adapterPosition) {
            Logger.e("11111");
            if (lastClickPos != -1) {
                ctVMenuName.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mContext, R.color.color_item_home_menu_normal));
                ctVMenuName.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mContext, R.color.base_black));

                // The rebind runs on a later layout pass, after lastClickPos already holds the new
                // position, so convert draws the old row as unselected.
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
     * Tap handler. Unlike the public overload, it reads the position from the holder, so it uses
     * the row's position at the moment of the tap.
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
     * Clears and refills the existing mData list and redraws all rows. lastClickPos is not reset,
     * so the highlight stays on the same index.
     */
    public void notifyDatas(List<CategoryOrSpec> data) {
        this.mData.clear();
        this.mData.addAll(data);
        notifyDataSetChanged();
    }


}
