/*
 * Kind choice cell whose options come from ProductCondition.GetKinds, loaded once on inflation and
 * again on every reset.
 */
package com.telmeren.views.popup.condition_picker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.telmeren.model.ProductCondition;

public class CellProductConditionPickerKind extends CellProductConditionPickerBase {
    public CellProductConditionPickerKind(Context context) {
        super(context);
    }

    public CellProductConditionPickerKind(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reset follows the base lookups because setMapOptionList needs the table view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        reset();
    }

    @Override
    public void reset() {
        setMapOptionList(ProductCondition.GetKinds());
    }
}
