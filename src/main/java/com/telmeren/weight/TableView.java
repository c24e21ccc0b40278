/*
 * Lays out a list of views as a vertical stack of horizontal rows, each row holding up to the set
 * column count with equal weight. Call init to set the columns before setViewsWithOption, which
 * removes and rebuilds all rows on every call. Views that are GroupItem are then rendered with
 * their index.
 */
package com.telmeren.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telmeren.base.list.GroupItem;
import com.telmeren.utils.operator.ViewOperator;

import java.util.List;

/**
 * 把一组子视图按列数排成表格，每行等分宽度
 */
public class TableView extends LinearLayout {

    /**
     * Defaults to one column; init clamps anything below 1 to 1, which keeps the i % mColumns test
     * from dividing by zero.
     */
    private int mColumns = 1;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public TableView init(int columns) {
        mColumns = Math.max(columns, 1);
        return this;
    }

    /**
     * @param itemHeight 每行高度（px）
     */
    public TableView setViewsWithOption(List<? extends View> views, int itemHeight) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < views.size(); i++) {
            // A new row starts at every multiple of the column count: with 3 columns, views 0, 3
            // and 6 open rows, so 7 views give rows of 3, 3 and 1.
            if (i % mColumns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // The weight sum equals the column count, so a short last row keeps its cells at
                // full-column width and leaves the remaining space empty.
                row.setWeightSum(mColumns);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            }
            View view = views.get(i);
            // Detaches the view from any earlier parent, such as a row from a previous call,
            // because a view that has a parent cannot be added again.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            row.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // GroupItem views are rendered after they are attached, using their position in the
            // whole list rather than within the row.
            if (view instanceof GroupItem) ((GroupItem) view).render(new ViewOperator(view).setIndex(i), i);
        }
        return this;
    }
}
