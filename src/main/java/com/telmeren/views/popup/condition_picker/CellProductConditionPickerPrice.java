/*
 * Price cell that offers twelve fixed ranges in a table, plus two fields where a minimum and
 * maximum can be typed through one shared EditPriceDialog. Picking a range copies its bounds into
 * minPrice and maxPrice; typing a bound clears the range pick but keeps the other bound. Bounds
 * are stored as ints, and unitYuan decides whether the fields show them as is or divided by 10000,
 * with the unit labels switched between 元 and 万元.
 */
package com.telmeren.views.popup.condition_picker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telmeren.base.event.MapOption;
import com.telmeren.dialog.common.EditPriceDialog;
import com.telmeren.views.common.CellEditPrice;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class CellProductConditionPickerPrice extends CellProductConditionPickerBase {

    /**
     * Shared by all instances; each entry holds K_MIN and K_MAX, and each range starts one above
     * the previous maximum, e.g. 0–3000 then 3001–6000, up to a top bound of 999999999.
     */
    private static final List<MapOption> list = new ArrayList<>();
    private static final String K_MIN = "K_MIN";
    private static final String K_MAX = "K_MAX";


    static {
        list.add(new MapOption("3千以下").set(K_MIN, 0).set(K_MAX, 3000));
        list.add(new MapOption("3千～6千").set(K_MIN, 3001).set(K_MAX, 6000));
        list.add(new MapOption("6千～1万").set(K_MIN, 6001).set(K_MAX, 10000));
        list.add(new MapOption("1万～3万").set(K_MIN, 10001).set(K_MAX, 30000));
        list.add(new MapOption("3万～6万").set(K_MIN, 30001).set(K_MAX, 60000));
        list.add(new MapOption("6万～10万").set(K_MIN, 60001).set(K_MAX, 100000));
        list.add(new MapOption("10万～30万").set(K_MIN, 100001).set(K_MAX, 300000));
        list.add(new MapOption("30万～60万").set(K_MIN, 300001).set(K_MAX, 600000));
        list.add(new MapOption("60万～100万").set(K_MIN, 600001).set(K_MAX, 1000000));
        list.add(new MapOption("100万～300万").set(K_MIN, 1000001).set(K_MAX, 3000000));
        list.add(new MapOption("300万～600万").set(K_MIN, 3000001).set(K_MAX, 6000000));
        list.add(new MapOption("600万以上").set(K_MIN, 6000001).set(K_MAX, 999999999));
    }


    public CellProductConditionPickerPrice(Context context) {
        super(context);
    }

    public CellProductConditionPickerPrice(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    private TextView minUnit, maxUnit, minText, maxText;
    private int minPrice = 0;
    private int maxPrice = 0;
    private EditPriceDialog editPriceDialog;
    /**
     * True shows stored values as is; false shows them divided by 10000, e.g. 30001 becomes
     * 3.0001. Reset does not change it or the unit labels.
     */
    private boolean unitYuan = true;


    @Override
    protected void handleSelectedItem(int index) {
        super.handleSelectedItem(index);
        if (index == -1) {
            minText.setText("");
            maxText.setText("");
            maxPrice = 0;
            minPrice = 0;
        } else {
            minPrice = list.get(index).num(K_MIN);
            maxPrice = list.get(index).num(K_MAX);
            // Example: index 3 gives 10001 and 30000; with unitYuan false the fields read 1.0001
            // and 3.0.
            minText.setText(String.valueOf(unitYuan ? minPrice : minPrice / 10000d));
            maxText.setText(String.valueOf(unitYuan ? maxPrice : maxPrice / 10000d));
        }
    }


    @Override
    public void reset() {
        setMapOptionList(list);
        maxPrice = 0;
        minPrice = 0;
        minText.setText("");
        maxText.setText("");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        minUnit = findViewById(R.id.tv_unit_min_hint);
        maxUnit = findViewById(R.id.tv_unit_max_hint);

        minText = findViewById(R.id.et_min_price);
        maxText = findViewById(R.id.et_max_price);
        // Must come after the two field lookups, because reset reaches the overridden
        // handleSelectedItem, which writes to minText and maxText.
        reset();


        editPriceDialog = new EditPriceDialog(getContext());
        minText.setOnClickListener(onMinClick);
        maxText.setOnClickListener(onMaxClick);

    }


    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }


    CellEditPrice.OnSharePriceOk onMinPriceOk = new CellEditPrice.OnSharePriceOk() {
        @Override
        protected void onPriceOk(boolean unitYuan, String cutUnitPrice) {
            // Drops the range pick without going through handleSelectedItem, so maxPrice survives;
            // the maximum field is redrawn in the newly chosen unit, and the minimum field shows
            // the entered text as given.
            clearItemsSelect();
            if (unitYuan != CellProductConditionPickerPrice.this.unitYuan) {
                minUnit.setText(unitYuan ? "元" : "万元");
                maxUnit.setText(unitYuan ? "元" : "万元");
            }
            maxText.setText(String.valueOf(unitYuan ? maxPrice : maxPrice / 10000d));
            minText.setText(cutUnitPrice);
            minPrice = CellEditPrice.DecodePrice(cutUnitPrice, unitYuan);
            // Stored last because the comparison above needs the unit that was in effect before
            // this edit.
            CellProductConditionPickerPrice.this.unitYuan = unitYuan;
        }
    };
    CellEditPrice.OnSharePriceOk onMaxPriceOk = new CellEditPrice.OnSharePriceOk() {
        @Override
        protected void onPriceOk(boolean unitYuan, String cutUnitPrice) {
            // Same steps as the minimum callback with the two bounds swapped.
            clearItemsSelect();
            if (unitYuan != CellProductConditionPickerPrice.this.unitYuan) {
                minUnit.setText(unitYuan ? "元" : "万元");
                maxUnit.setText(unitYuan ? "元" : "万元");
            }
            minText.setText(String.valueOf(unitYuan ? minPrice : minPrice / 10000d));
            maxText.setText(cutUnitPrice);
            maxPrice = CellEditPrice.DecodePrice(cutUnitPrice, unitYuan);
            CellProductConditionPickerPrice.this.unitYuan = unitYuan;
        }
    };


    private View.OnClickListener onMinClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap while the shared dialog is showing only dismisses it; otherwise it opens with
            // the current minimum, the current unit and the minimum callback.
            if (editPriceDialog.isShowing()) {
                editPriceDialog.dismiss();
            } else {
                editPriceDialog.show(minPrice, unitYuan, onMinPriceOk);
            }
        }
    };


    private View.OnClickListener onMaxClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (editPriceDialog.isShowing()) {
                editPriceDialog.dismiss();
            } else {
                editPriceDialog.show(maxPrice, unitYuan, onMaxPriceOk);
            }


        }


    };

}
