/*
 * Shows thumbnail tiles for ImageOrVideoBean items and lets the user mark one tile's cover as
 * chosen, drawn in main_color while the others use originalColor. The mark lives in each item's
 * defaultImgPos, where -1 means unmarked, and lastClickPos remembers the marked row. A cover tap
 * clears every mark with reSet, marks the tapped item and rebinds the previously marked row.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;

import java.util.List;

public class EditProductAdapter extends BaseQuickAdapter<ImageOrVideoBean, BaseViewHolder> {


    /**
     * -1 means no row is marked. convert also updates this when it binds a marked item.
     */
    public int lastClickPos = -1;
    /**
     * This is a color resource id, not a color value; it is resolved through
     * getResources().getColor on each use.
     */
    public int originalColor = R.color.base_grep;

    public EditProductAdapter(int layoutResId, List<ImageOrVideoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ImageOrVideoBean item) {

        if (item != null) {

            // The background is reset first because a recycled view may still carry another item's
            // highlight.
            helper.getView(R.id.tv_cover).setBackgroundColor(mContext.getResources().getColor(originalColor));

            if (item.defaultImgPos != -1) {
                lastClickPos = item.defaultImgPos;
                helper.getView(R.id.tv_cover).setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
            }

            Glide.with(mContext).load(item.getThumb()).into((ImageView) helper.getView(R.id.iv_pic));

            helper.addOnClickListener(R.id.tv_delete).addOnClickListener(R.id.tv_cover);

            helper.getView(R.id.tv_cover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: row 1 is marked and row 2 is tapped. reSet clears all marks, item 2
                    // gets defaultImgPos 2, notifyItemChanged(1) rebinds row 1 plain, row 2 turns
                    // main_color and lastClickPos becomes 2.
                    reSet(mData);
                    item.defaultImgPos = helper.getAdapterPosition();
                    if (lastClickPos != helper.getAdapterPosition()) {
                        if (lastClickPos != -1) {
                            View lastView = helper.itemView.findViewById(R.id.tv_cover);
                            lastView.setBackgroundColor(mContext.getResources().getColor(originalColor));
                            notifyItemChanged(lastClickPos);
                        }
                        View view = helper.itemView.findViewById(R.id.tv_cover);
                        view.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                        lastClickPos = helper.getAdapterPosition();
                    }
                }
            });
        }

    }

    public void reSet(List<ImageOrVideoBean> datas) {
        for (ImageOrVideoBean item : datas) {
            item.defaultImgPos = -1;
        }
    }

}
