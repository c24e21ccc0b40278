/*
 * Colour choice cell whose options come from ProductCondition.GetColor with both arguments -1,
 * loaded once on inflation and again on every reset.
 */
package com.telmeren.views.popup.condition_picker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.telmeren.model.ProductCondition;

public class CellProductConditionPickerColor extends CellProductConditionPickerBase {

    public CellProductConditionPickerColor(Context context) {
        super(context);

    }

    public CellProductConditionPickerColor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reset() {
        setMapOptionList(ProductCondition.GetColor(-1, -1));
    }

    /**
     * Reset runs after the base lookups because setMapOptionList needs the table view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        reset();
    }
}
