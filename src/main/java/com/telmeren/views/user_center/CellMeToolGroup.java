/*
 * Fills a four-column grid with one ItemMeTool cell per entry, building it once when the layout
 * finishes inflating and again whenever refresh is called.
 */
package com.telmeren.views.user_center;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.utils.DensityUtil;
import com.telmeren.weight.TableView;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class CellMeToolGroup extends BaseLinearlayout {

    private TableView tableView;

    public CellMeToolGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tableView = (TableView) findViewById(R.id.table_view);
        refresh();
    }

    public void refresh() {
        // Each refresh re-creates every cell view and passes 90dp, converted to pixels, to the
        // table.
        tableView.init(4);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ItemMeTool.GetItemCount(); i++) {
            views.add(ItemMeTool.Create(getContext()));
        }
        tableView.setViewsWithOption(views, DensityUtil.dp2px(90f));
    }
}
