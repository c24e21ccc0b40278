/*
 * Sizes and fills one product cell in a four-column grid, showing the product image and its
 * numeric id. The cell sizes are static and are derived once from the screen width when the class
 * loads. init applies them before loading the default_image URL through Glide.
 */
package com.telmeren.views.user_center.transshipment_manager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.utils.DensityUtil;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.ScreenUtils;

/**
 *  修改调货
 */
public class ItemTransshipmentAmendmentDetailGoods extends BaseFramelayout implements InitOptions {

    public static final int ColNum = 4;
    private static final int MarginDp = 15; // 列内间隔
    private static final int TvHeight = DensityUtil.dp2px(35);

    /**
     * Example: on a 1080 px wide screen where dp2px(95) is 285, each column is (1080 - 285) / 4 =
     * 198 px, with integer division dropping the remainder.
     */
    private static final int IvSide = (ScreenUtils.getScreenWidth()
            - DensityUtil.dp2px(MarginDp + 20 /**item div 间隙宽度**/ + 60)
    ) / ColNum;

    /**
     * Height adds the 35dp text row to the square image side.
     */
    public static final int ItemHeight = TvHeight + IvSide;

    /**
     * Half of the 15dp gap, e.g. 45 px / 2 = 22 px after integer division.
     */
    public static final int HalfMargin = DensityUtil.dp2px(MarginDp) / 2;
    public ItemTransshipmentAmendmentDetailGoods(Context context,
                                                 @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    private final RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.portrait)
            .error(R.drawable.portrait)
            .centerCrop()
            ;

    @Override
    public void init(MapOption data) {
        helper.setWidth(R.id.container, IvSide)
                .setHeight(R.id.container, ItemHeight)
                .setHeight(R.id.iv, IvSide)
                .setText(R.id.product_id, Integer.valueOf(data.num("id")));
        Glide.with(getContext())
                .load(data.str("default_image"))
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv));
    }
}
