/*
 * A single market tab that shows a short title above the full market name. It is created by
 * CellHomeMarketTab, which then calls By to fill it in and record its index. Selection changes
 * both the title color and the bottom label's selected state, using colors set up in
 * onFinishInflate. A tap forwards the tab's index to the parent row.
 */
package com.telmeren.views.market;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.utils.A;
import com.dorrefen.common.R;

public class ItemHomeMarketTab extends BaseLinearlayout implements View.OnClickListener {

    public ItemHomeMarketTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorTextView bottom;
    private TextView title;
    private int index;

    /**
     * The top text is the part of the title before "市场", so the title must contain that word. When
     * indexOf returns -1, substring throws. Returns this so the parent can add it directly.
     */
    public ItemHomeMarketTab By(String title, int i) {
        this.title.setText(title.substring(0,title.indexOf("市场")));
        this.bottom.setText(title);
        this.index=i;
        setOnClickListener(this);
        return this;
    }

    /**
     * Overrides the standard selected state so the title color follows it. The bottom label
     * switches between its normal and selected colors.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        title.setTextColor(A.getColor(selected?R.color.main_color:R.color.base_black));
        bottom.setSelected(selected);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(com.calvono.qihuo.R.id.tv_title_top);
        bottom = (ColorTextView) findViewById(com.calvono.qihuo.R.id.tv_title_bottom);
        // Normal state is grey text on a transparent background. Selected state is white text on
        // the main color.
        bottom.getColorTextViewHelper().setTextColorNormal(A.getColor(com.calvono.qihuo.R.color.color_999999));
        bottom.getColorTextViewHelper().setBackgroundColorNormal(A.getColor(R.color.transparent));

        bottom.getColorTextViewHelper().setTextColorSelected(A.getColor(R.color.white));
        bottom.getColorTextViewHelper().setBackgroundColorSelected(A.getColor(R.color.main_color));

    }

    @Override
    public void onClick(View v) {
        // The tab reports a tap only when it sits directly inside a market row. Anywhere else the
        // tap is ignored.
        if (getParent() instanceof CellHomeMarketTab) {
            ((CellHomeMarketTab) getParent()).selectByItem(index);
        }
    }
}
