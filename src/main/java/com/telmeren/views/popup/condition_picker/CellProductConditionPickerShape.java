/*
 * Shape choice cell whose options depend on the kind index: kindChange asks
 * ProductCondition.GetShape for that kind's list, and reset passes -1.
 */
package com.telmeren.views.popup.condition_picker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.telmeren.base.event.MapOption;
import com.telmeren.model.ProductCondition;
import com.telmeren.utils.O;

import java.util.List;

public class CellProductConditionPickerShape extends CellProductConditionPickerBase {


    public CellProductConditionPickerShape(Context context) {
        super(context);
    }

    public CellProductConditionPickerShape(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void reset() {
        kindChange(-1);
    }

    public void kindChange(int kind) {
        List<MapOption> list = ProductCondition.GetShape(kind);
        // When O.iE is true for the list, the cell hides and clears its pick through
        // handleSelectedItem(-1), which still notifies the listener so dependent cells update;
        // otherwise it shows and rebuilds.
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
