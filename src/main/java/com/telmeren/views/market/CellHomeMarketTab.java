/*
 * A horizontal row of market tabs with one child for each market. initMarketTab rebuilds the
 * children and resets the selection to the first tab. A tap on a child comes back through
 * selectByItem, which updates the selection and then notifies the registered callback. selectItem
 * changes the highlight without notifying, so a host can drive it silently. Tab width depends on
 * how many markets there are.
 */
package com.telmeren.views.market;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telmeren.base.closure.Callback;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.model.Market;
import com.telmeren.utils.DensityUtil;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CellHomeMarketTab extends BaseLinearlayout {
    public CellHomeMarketTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Notifies only when the selection actually changed, so tapping the current tab does nothing.
     */
    public void selectByItem(int index) {
        if(!selectItem( index ))return;

        if (onMarketSelect != null) {
            onMarketSelect.call(index);
        }
    }

    /**
     * Returns false when index is already selected. Otherwise it marks only the child at index as
     * selected and clears all the others.
     */
    public boolean selectItem(int index) {
        if (selectIndex == index) return false;
        selectIndex = index;
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setSelected(index == i);
        }
        return true;
    }

    /**
     * Index of the highlighted tab. It is -1 only briefly during a rebuild.
     */
    private int selectIndex = 0;

    private List<ItemHomeMarketTab> children = new ArrayList<>();

    private Callback<Integer> onMarketSelect;

    public void setOnMarketSelect(Callback<Integer> onMarketSelect) {
        this.onMarketSelect = onMarketSelect;
    }

    public void initMarketTab() {
        children.clear();
        removeAllViews();
        // Set to -1 so that the selectItem(0) call below is not rejected as already selected and
        // actually highlights the first new tab.
        selectIndex = -1;
        for (int i = 0; i < Market.GetMarketCount(); i++) {
            ItemHomeMarketTab item = (ItemHomeMarketTab) LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_home_market_tab, null);
            children.add(item.By(Market.GetMarketTitleByIndex(i),i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getItemWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            item.setPadding(0, DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10));
            addView(item,params);
        }


        selectItem(0);
    }

    /**
     * With 3 markets on a 1080 px screen each tab is 360 px wide. With 6 markets each tab is
     * 1080/4 - 20 = 250 px, and the row totals 1500 px. No markets gives 0.
     */
    private int getItemWidth() {
        int n = Market.GetMarketCount();
        if(n<=0)return 0;
        if (n <= 4) {
            return DensityUtil.SCREEN_WIDTH_PX / n;
        } else {
            return DensityUtil.SCREEN_WIDTH_PX / 4 - 20;
        }
    }
}
