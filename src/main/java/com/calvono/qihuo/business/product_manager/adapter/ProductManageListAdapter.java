/*
 * Fills product rows for a management list: image, title, update time, remark, a price label and
 * the action buttons that match the product's sold state. A shared edit-mode flag switches every
 * row between a bottom action bar and a checkbox. Callers toggle it with setEditMode and mark rows
 * with ifSelectAll, and both redraw the whole list. Taps on row buttons are only registered here
 * and are handled by the child-click listener the owner sets on the adapter.
 */
package com.calvono.qihuo.business.product_manager.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.StringUtils;
import com.calvono.qihuo.dto.product.ProductWithSpec;

import java.util.List;

public class ProductManageListAdapter extends BaseQuickAdapter<ProductWithSpec,BaseViewHolder> {
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int flag = 0;
    /**
     * Read inside convert, so a change applies to every row on the next redraw.
     */
    private  boolean isEditMode;

    public ProductManageListAdapter(int flag, int layoutResId, @Nullable List<ProductWithSpec> data){
        super(layoutResId,data);
        this.flag = flag;
    }
    public ProductManageListAdapter( int layoutResId, @Nullable List<ProductWithSpec> data){
        super(layoutResId,data);
    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Writes the check state into each data item rather than the views, so the choice survives
     * scrolling; checkboxes show it only while edit mode is on.
     */
    public void ifSelectAll(boolean isCheck) {
        for (ProductWithSpec product : mData) {
            product.isCheck = isCheck;
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductWithSpec item) {
        // A null item leaves the recycled row showing whatever it last displayed.
        if(item != null){
            ImageLoaderHelper.getInstance().loadNoCacheV2(mContext, item.getDefault_image(),(ImageView) holder.getView(R.id.iv_product_pic));
            holder.setText(R.id.tv_title,item.getTitle())
                    .setText(R.id.tv_update_time,"更新时间："+item.getUpdated_at());
            if(item.getRemark() != null && item.getRemark().length() > 0){
                holder.setText(R.id.tv_remark,item.getRemark());
            }else{
                holder.setText(R.id.tv_remark,"暂未填写");
            }
            // Negotiable items show their own label instead of a number, or the fallback 询价 when
            // that label is empty.
            if(item.getNegotiable()){
                holder.setText(R.id.tv_price, StringUtils.isEmpty(item.getNegotiable_label())?"询价":item.getNegotiable_label());
            }else{
                // Prices above 10000 are shown in units of 万: "25000" becomes ￥2.5万, while "10000"
                // is not above the limit and prints as ￥10000元. A price string that does not parse
                // as a number, or a null one, makes parseDouble throw.
                if (Double.parseDouble(item.getPrice()) > 10000) {
                    holder.setText(R.id.tv_price, "￥" + Double.parseDouble(item.getPrice()) / 10000 + "万");
                } else {
                    holder.setText(R.id.tv_price, "￥" + item.getPrice() + "元");
                }

            }
            // Registers these children so their taps reach the adapter's item-child click listener
            // together with the row position.
            holder.addOnClickListener(R.id.tv_obtained)
                    .addOnClickListener(R.id.tv_edit)
                    .addOnClickListener(R.id.tv_lend)
                    .addOnClickListener(R.id.tv_re_shelf)
                    .addOnClickListener(R.id.tv_shelf)
                    .addOnClickListener(R.id.fl_check)
                    .addOnClickListener(R.id.cb_check)
                    .addOnClickListener(R.id.tv_delete);
            // setGone shows the view when its flag is true and hides it otherwise, so the lent
            // marker appears only when a lent region is set.
            holder.setGone(R.id.tv_lent,item.getLent_region()!= null);


            // All five action buttons are hidden first because holders are reused. Without this, a
            // row could keep buttons that were shown for the previous item's state.
            holder.setGone(R.id.tv_obtained,false);
            holder.setGone(R.id.tv_lend,false);
            holder.setGone(R.id.tv_re_shelf,false);
            holder.setGone(R.id.tv_shelf,false);
            holder.setGone(R.id.tv_delete,false);
            if(item.isIs_sold()){
                //已下架
                holder.setGone(R.id.tv_shelf,true);
                holder.setGone(R.id.tv_delete,true);
                View viewById = holder.getView(R.id.tv_delete);
                // The cast requires tv_delete to sit directly inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewById.getLayoutParams();
                layoutParams.setMarginEnd(0);
                viewById.setLayoutParams(layoutParams);
            }else{
                //已上架
                holder.setGone(R.id.tv_lend,true);
                holder.setGone(R.id.tv_obtained,true);
                holder.setGone(R.id.tv_re_shelf,true);
            }

            holder.setGone(R.id.ll_bottom,!isEditMode);
            holder.setGone(R.id.fl_check,isEditMode);
            if(isEditMode) {
                // In edit mode the box mirrors the item's isCheck. Outside edit mode the item's
                // flag is left untouched, so earlier selections reappear when edit mode returns.
                holder.setChecked(R.id.cb_check, item.isCheck);
            }else {
                //非编辑状态总是保持不选中状态
                holder.setChecked(R.id.cb_check, false);
            }
        }
    }

    /**
     * position indexes the data list directly and must be in range. The full redraw reruns
     * convert, which swaps the action buttons to match the new sold state.
     */
    public void changeItem(boolean isSold, int position) {
        mData.get(position).setIs_sold(isSold);
        notifyDataSetChanged();
    }
}
