/*
 * Size choice cell whose options come from ProductCondition.GetSize for the given kind and shape
 * indices; reset passes -1 for both.
 */
package com.telmeren.views.popup.condition_picker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.telmeren.base.event.MapOption;
import com.telmeren.model.ProductCondition;
import com.telmeren.utils.O;

import java.util.List;

public class CellProductConditionPickerSize extends CellProductConditionPickerBase {

    public CellProductConditionPickerSize(Context context) {
        super(context);
    }

    public CellProductConditionPickerSize(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void reset() {
        shapeChange(-1, -1);
    }

    public void shapeChange(int kind, int shape) {
        List<MapOption> list = ProductCondition.GetSize(kind, shape);
        // If O.iE is true for the list, the cell hides and reports -1 through handleSelectedItem;
        // otherwise it becomes visible and rebuilds its items, which also clears any earlier pick.
        if (O.iE(list)) {
            setVisibility(GONE);
            handleSelectedItem(-1);
        } else {
            setVisibility(VISIBLE);

            setMapOptionList(list);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        reset();
    }
}
