/*
 * Filter panel that holds six choice cells plus reset and confirm buttons, and turns the current
 * picks into a MapOption of request parameters for a ConditionPicker.PickerConfirm. Kind and shape
 * picks cascade: a kind change rebuilds the shape cell and a shape change rebuilds the size cell,
 * using the indices kept in kindIndex and shapeIndex. Confirming also records in condition whether
 * any filter is active, which hasCondition reports until the next confirm or UI reset.
 */
package com.telmeren.views.popup.condition_picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telmeren.base.event.MapOption;
import com.telmeren.utils.O;
import com.telmeren.weight.UiReset;
import com.telmeren.weight.condition_picker.ConditionPicker;
import com.calvono.qihuo.R;

public class ProductScreenConditionPicker extends FrameLayout implements ConditionPicker.Selectable, UiReset {


    public ProductScreenConditionPicker(@NonNull Context context) {
        super(context);
    }

    public ProductScreenConditionPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    View btnReset, btnOk;
    CellProductConditionPickerPrice pickerPrice;
    CellProductConditionPickerKind pickerKind;
    CellProductConditionPickerShape pickerShape;
    CellProductConditionPickerSize pickerSize;
    CellProductConditionPickerWater pickerWater;
    CellProductConditionPickerColor pickerColor;
    /**
     * List indices, not ids; -1 means no pick. Only the two listeners below set them.
     */
    int kindIndex = -1, shapeIndex = -1;
    private boolean condition = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pickerPrice = findViewById(R.id.cell_condition_price);
        pickerKind = findViewById(R.id.cell_condition_kind);
        pickerShape = findViewById(R.id.cell_condition_shape);
        pickerSize = findViewById(R.id.cell_condition_size);
        pickerWater = findViewById(R.id.cell_condition_water);
        pickerColor = findViewById(R.id.cell_condition_color);
        btnReset = findViewById(R.id.btn_reset);
        btnOk = findViewById(R.id.btn_ok);
        // The child cells ran their own reset in their onFinishInflate before these listeners were
        // attached, so that first reset notifies nobody.
        pickerKind.setSelectListener(onKind);
        pickerShape.setSelectListener(onShape);

        btnReset.setOnClickListener(onReset);
        btnOk.setOnClickListener(onOk);
    }

    CellProductConditionPickerBase.SelectListener onKind = new CellProductConditionPickerBase.SelectListener() {
        @Override
        public void select(int ppIndex) {
            kindIndex = ppIndex;
            // Rebuilding or hiding the shape cell calls handleSelectedItem(-1), which fires
            // onShape, so the size cell is refreshed in the same pass.
            pickerShape.kindChange(kindIndex);


        }
    };
    CellProductConditionPickerBase.SelectListener onShape = new CellProductConditionPickerBase.SelectListener() {
        @Override
        public void select(int ppIndex) {
            shapeIndex = ppIndex;
            pickerSize.shapeChange(kindIndex, shapeIndex);
        }
    };
    View.OnClickListener onReset = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears every cell, then runs the confirm path on the cleared values so the confirm
            // listener hears of the reset.
            onlyResetUI();
            onOk.onClick(null);
        }
    };
    View.OnClickListener onOk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int priceMin = pickerPrice.getMinPrice();
            int priceMax = pickerPrice.getMaxPrice();
            int kindId = pickerKind.getConditionId();
            int shapeId = pickerShape.getConditionId();
            String size = pickerSize.getText();

            String water = pickerWater.getText();
            String color = pickerColor.getText();

            // A number counts as set when it is above 0, a text when O.iNE is true for it.
            condition = priceMin > 0 || priceMax > 0 || kindId > 0 || shapeId > 0 || O.iNE(size) || O.iNE(water) || O.iNE(color);
            if (pickerConfirm != null) {
                MapOption map = new MapOption();
                if (priceMin > 0) {
                    map.set("price_min", priceMin);
                }
                if (priceMax > 0) {
                    map.set("price_max", priceMax);
                }
                if (kindId > 0) {
                    map.set("category_id", kindId);
                }
                // Written after the kind id under the same key, so when both are picked the shape
                // id is the one sent.
                if (shapeId > 0) {
                    map.set("category_id", shapeId);
                }

                if (O.iNE(size)) {
                    map.set("size", size);
                }
                if (O.iNE(water)) {
                    map.set("material", water);
                }
                if (O.iNE(color)) {
                    map.set("color", color);
                }


                pickerConfirm.confirm(map);
            }


        }
    };

    ConditionPicker.PickerConfirm pickerConfirm;


    @Override
    public void setPickerConfirm(ConditionPicker.PickerConfirm pickerConfirm) {
        this.pickerConfirm = pickerConfirm;
    }

    @Override
    public boolean hasCondition() {
        return condition;
    }

    @Override
    public void resetCondition() {
        onReset.onClick(null);
    }

    @Override
    public void onlyResetUI() {
        // Kind is reset before shape and size; its listener already cascades -1 into both, and
        // their own resets follow.
        pickerPrice.reset();
        pickerKind.reset();
        pickerShape.reset();
        pickerSize.reset();
        pickerWater.reset();
        pickerColor.reset();
        // Does not call pickerConfirm; resetCondition goes through onReset, which does.
        condition = false;
    }
}
