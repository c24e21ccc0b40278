/*
 * Draws the left category list. The row at checkPos gets a visible indicator and the main color,
 * and the other rows are drawn in light grey. Tapping a row's title moves checkPos to that row and
 * redraws every row, which clears the previous highlight.
 */
package com.calvono.qihuo.business.category;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.CategoryOrSpec;

import java.util.List;

/**
 * description：行情分类别的左边item样式
 */

public class MarketCategoryAdapter extends BaseQuickAdapter<CategoryOrSpec, BaseViewHolder> {
    public int originalColor;
    /**
     * Adapter position of the highlighted row; CategoryFrag sets it from its starting position,
     * and row 0 is the "all" entry.
     */
    public int checkPos;

    public MarketCategoryAdapter(int layoutResId, List<CategoryOrSpec> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, CategoryOrSpec item) {
        if (item != null) {
            TextView tv_category_left_title = helper.getView(R.id.tv_category_left_title);
            tv_category_left_title.setText(item.getTitle());
            // The check view and the text color both test the same position, so the indicator and
            // the color always agree.
            helper.setVisible(R.id.view_check, helper.getAdapterPosition() == checkPos);
            if (helper.getAdapterPosition() == checkPos) {
                tv_category_left_title.setTextColor(ContextCompat.getColor(mContext, R.color.main_color_2));

            } else {
                tv_category_left_title.setTextColor(ContextCompat.getColor(mContext, R.color.light_grey));

            }
            tv_category_left_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.e("onChildClick");
                    // The position is read when the tap happens, not when the row is bound;
                    // CategoryFrag reloads the right grid separately through its own listener on
                    // the RecyclerView.
                    checkPos = helper.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
    }
}
