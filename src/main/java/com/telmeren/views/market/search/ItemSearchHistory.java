/*
 * A row in the search history list. render binds one entry. Tapping the row searches that entry
 * again, and the delete control removes it through SearchHistory.
 */
package com.telmeren.views.market.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.RecycleViewItem;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.model.SearchHistory;
import com.calvono.qihuo.R;

public class ItemSearchHistory extends BaseFramelayout implements RecycleViewItem {
    /**
     * Holds the last bound entry. Both listeners read it at click time, so a recycled row acts on
     * whatever render set most recently.
     */
    MapOption data;

    public ItemSearchHistory(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void render(BaseViewHolder holder, final MapOption data) {
        this.data = data;
        helper.setText(R.id.tv_history, data.string());
        // The listener objects are created once per view and only re-attached on each bind.
        helper.setOnClickListener(search).setOnClickListener(com.yalantis.ucrop.R.id.iv_delete, onDelete);
    }


    /**
     * 搜索
     */
    private View.OnClickListener search = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchHistory.Search(data.string());
        }
    };

    private View.OnClickListener onDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchHistory.DeleteHistory(data.string());
        }
    };
}
