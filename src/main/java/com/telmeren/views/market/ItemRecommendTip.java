/*
 * A tip card in the market recommendation list. It is laid out from its own resource with ItemType
 * 2 and ColNum 2, and it shows no per-item data.
 */
package com.telmeren.views.market;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.RecycleViewItem;
import com.telmeren.base.view.BaseFramelayout;
import com.calvono.qihuo.R;

public class ItemRecommendTip extends BaseFramelayout implements RecycleViewItem {
    public static final int ColNum = 2;
    public static final int ItemType = 2;
    public ItemRecommendTip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @LayoutRes
    public static final int LayoutId = R.layout.tip_market_recomend;

    /**
     * Nothing is bound from the record, because everything the tip shows comes from its layout.
     */
    @Override
    public void render(BaseViewHolder helper, MapOption objIn) {

    }
}
