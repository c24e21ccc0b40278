/*
 * Water choice cell whose options come from ProductCondition.GetWater with both arguments -1,
 * loaded once on inflation and again on every reset.
 */
package com.telmeren.views.popup.condition_picker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.telmeren.model.ProductCondition;

public class CellProductConditionPickerWater extends CellProductConditionPickerBase {

    public CellProductConditionPickerWater(Context context) {
        super(context);
    }

    public CellProductConditionPickerWater(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reset() {
        setMapOptionList(ProductCondition.GetWater(-1, -1));
    }


    /**
     * Reset follows the base lookups because setMapOptionList needs the table view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        reset();
    }
}
