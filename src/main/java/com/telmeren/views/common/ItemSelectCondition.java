/*
 * Selectable condition chip showing the text of a MapOption. init binds the option and resets the
 * chip to unselected; selected and click switch the background and text colours between the normal
 * and selected pairs, and isSelect reports the current state.
 */
package com.telmeren.views.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.view.InitOptions;
import com.telmeren.utils.A;
import com.dorrefen.common.R;

public class ItemSelectCondition extends FrameLayout implements InitOptions {
    ColorTextView colorTextView;
    MapOption mapOption;

    private boolean select = false;

    public ItemSelectCondition(@NonNull Context context) {
        super(context);
    }

    public ItemSelectCondition(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colour pairs are resolved once when the view is constructed, not on each selection change.
     */
    private int normalBgColor = A.getColor(R.color.color_item_home_menu_normal);
    private int normalTvColor = A.getColor(R.color.base_black);

    private int selectedBgColor = A.getColor(R.color.main_color_2);
    private int selectedTvColor = A.getColor(R.color.white);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        colorTextView = (ColorTextView) findViewById(com.calvono.qihuo.R.id.tv);
    }

    /**
     * Binding a new option always clears the previous selection before the text is set.
     */
    @Override
    public void init(MapOption mapOption) {
        this.mapOption = mapOption;

        selected(false);

        colorTextView.setText(mapOption.string());
    }

    public void selected(boolean select) {
        this.select = select;

        colorTextView.getColorTextViewHelper().setBackgroundColorNormal(select ? selectedBgColor : normalBgColor);
        colorTextView.getColorTextViewHelper().setTextColorNormal(select ? selectedTvColor : normalTvColor);
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Toggles the state, so two clicks restore the original look.
     */
    public void click() {
        selected(!select);
    }
}
