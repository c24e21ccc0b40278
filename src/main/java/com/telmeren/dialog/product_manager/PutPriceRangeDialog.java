/*
 * A bottom sheet for picking a price level in two steps: a range in the first grid, then a tier of
 * that range in the second. A static table built once at class load holds one group per range key
 * of RangePrice, and each group holds one child per tier key. Clicks flow from the item listeners
 * into handleContainer1Item and then handleContainer2Item. These keep index1 and index2 and report
 * a name and value through OnRangePrice. show(label) parses a label into the two indices, and
 * onCreate rebuilds the grids and restores that selection with the listener detached.
 */
package com.telmeren.dialog.product_manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.telmeren.base.event.MapOption;
import com.telmeren.enums.RangePrice;
import com.telmeren.utils.DensityUtil;
import com.telmeren.views.common.ItemSelectCondition;
import com.telmeren.weight.TableView;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class PutPriceRangeDialog extends BottomSheetDialog {
    /**
     * Group i matches position i of RangePrice.getBaseRangeKeys(), and child j matches tier j of
     * getBaseTimeKeys(). show(label) relies on this, because it turns a label into indices with
     * getLabelRangeIndex and getLabelTimeIndex.
     */
    private static final List<MapOption> list = new ArrayList<>();

    static {
        for (String rangeKey : RangePrice.getBaseRangeKeys()) {
            BuildRangeData(rangeKey);
        }
    }

    /**
     * Adds one group named rangeKey plus "价位" whose children are named rangeKey + tier + "价". For
     * "中" (factor 4) and tier 0 (exponent 4), the child is "中五价" with value 4 × 10^4 = 40000. The
     * largest value, "大九价", is 7 × 10^8 = 700,000,000, which still fits in an int.
     */
    private static void BuildRangeData(String rangeKey) {
        final int range = RangePrice.getLabelRange(rangeKey);
        List<MapOption> children = new ArrayList<>();
        {
            for (int i = 0; i < RangePrice.getBaseTimeKeys().size(); i++) {
                MapOption item = new MapOption(rangeKey + RangePrice.getBaseTimeKeys().get(i) + "价");
                item.set("value", RangePrice.getLabelTimesByIndex(i) * range);
                children.add(item);
            }
        }
        list.add(new MapOption(rangeKey + "价位").addList(children));
    }

    /**
     * Receives every change of selection, including resets; a null listener makes reporting a
     * no-op.
     */
    OnRangePrice onRangePrice;

    public PutPriceRangeDialog setOnRangePrice(OnRangePrice onRangePrice) {
        this.onRangePrice = onRangePrice;
        return this;
    }

    public interface OnRangePrice {
        void priceOk(String rangePriceName, int rangePriceValue);
    }

    /**
     * Current selection, with -1 meaning none. show writes them before the dialog is shown, and
     * onCreate reads them to restore the grids.
     */
    int index1 = -1, index2 = -1;
    private List<ItemSelectCondition> children1 = new ArrayList<>();
    private List<ItemSelectCondition> children2 = new ArrayList<>();
    View contentView;
    TableView container1;
    TableView container2;
    View tv_price_range_hint;
    View tv_cancel;

    public PutPriceRangeDialog(@NonNull Context context) {
        super(context);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.d_put_product_price_range, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        container1 = contentView.findViewById(R.id.container_1);
        container2 = contentView.findViewById(R.id.container_2);

        tv_price_range_hint = contentView.findViewById(R.id.tv_price_range_hint);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
    }

    /**
     * Single-choice behaviour: the clicked item toggles itself and every other item is deselected.
     * If the toggle left it unselected, -1 is reported instead of its position.
     */
    private View.OnClickListener items1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof ItemSelectCondition))
                return;
            ItemSelectCondition clickItem = (ItemSelectCondition) v;
            clickItem.click();
            boolean isSelect = clickItem.isSelect();
            // This local shadows the field; only handleContainer1Item writes the field.
            int index1 = -1;
            for (int i = 0; i < children1.size(); i++) {
                ItemSelectCondition item = children1.get(i);
                if (item != v) {
                    item.selected(false);
                } else {
                    index1 = i;
                }
            }
            handleContainer1Item(isSelect ? index1 : -1);
        }
    };
    private View.OnClickListener items2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof ItemSelectCondition))
                return;
            ItemSelectCondition clickItem = (ItemSelectCondition) v;
            clickItem.click();
            boolean isSelect = clickItem.isSelect();
            int index2 = -1;
            for (int i = 0; i < children2.size(); i++) {
                ItemSelectCondition item = children2.get(i);
                if (item != v) {
                    item.selected(false);
                } else {
                    index2 = i;
                }
            }
            handleContainer2Item(isSelect ? index2 : -1);
        }
    };

    /**
     * The hint and second grid are hidden with INVISIBLE, so they keep their layout space. A new
     * range rebuilds the second grid, and through initContainer2 that reports ("", 0). Clearing
     * the range goes straight to handleContainer2Item(-1), which reports ("", -1).
     */
    protected void handleContainer1Item(int index1) {
        this.index1 = index1;

        tv_price_range_hint.setVisibility(index1 != -1 ? View.VISIBLE : View.INVISIBLE);
        container2.setVisibility(index1 != -1 ? View.VISIBLE : View.INVISIBLE);
        if (index1 != -1) {
            initContainer2(list.get(index1).list());
        } else {
            handleContainer2Item(-1);
        }
    }

    /**
     * Has three outcomes: no range gives ("", -1); a range with no tier gives ("", 0); a range and
     * tier give the child's name and its "value". For example, index1 2 and index2 1 give "大六价"
     * and 7 × 10^5 = 700000.
     */
    protected void handleContainer2Item(int index2) {
        this.index2 = index2;
        if (index1 < 0) {
            if (onRangePrice != null)
                onRangePrice.priceOk("", -1);
            return;
        }
        List<MapOption> item2List = list.get(index1).list();
        String rangePriceName = index2 == -1 ? "" : item2List.get(index2).string();
        int rangePriceValue = index2 == -1 ? 0 : item2List.get(index2).num("value");
        if (onRangePrice != null)
            onRangePrice.priceOk(rangePriceName, rangePriceValue);
        // Only a complete pick closes the sheet; partial or cleared states leave it open.
        if (index2 != -1)
            dismiss();
    }

    /**
     * Replaces every item in the first grid with fresh views, and the item height is 46 dp
     * converted to pixels. It ends by clearing the selection, which also resets index1 and index2
     * to -1.
     */
    protected void initContainer1(List<MapOption> list) {
        children1.clear();
        for (MapOption option : list) {
            ItemSelectCondition itemView = (ItemSelectCondition) LayoutInflater.from(getContext()).inflate(R.layout.item_product_select_condition, container1 ,false);
            children1.add(itemView);
            itemView.init(option);
            itemView.setOnClickListener(items1ClickListener);
        }
        container1.init(3).setViewsWithOption(children1, DensityUtil.dp2px(46));
        handleContainer1Item(-1);
    }

    /**
     * Same as initContainer1 for the tier grid. The final handleContainer2Item(-1) resets index2
     * and reports the range without a tier.
     */
    protected void initContainer2(List<MapOption> list) {
        children2.clear();
        for (MapOption option : list) {
            ItemSelectCondition itemView = (ItemSelectCondition) LayoutInflater.from(getContext()).inflate(R.layout.item_product_select_condition, container2 ,false);
            children2.add(itemView);
            itemView.init(option);
            itemView.setOnClickListener(items2ClickListener);
        }
        container2.init(3).setViewsWithOption(children2, DensityUtil.dp2px(46));
        handleContainer2Item(-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are captured before initContainer1, because initContainer1 resets both fields to
        // -1 and would lose the values that show set.
        final int selected1 = index1, selected2 = index2;
        // The lists are built without reporting, so the caller keeps the label passed to show.
        final OnRangePrice listener = onRangePrice;
        onRangePrice = null;
        initContainer1(list);
        tv_cancel.setOnClickListener(onCancel);
        // Marks the range item and rebuilds the tier grid; handleContainer1Item sets index2 back
        // to -1 here.
        if (selected1 >= 0) {
            children1.get(selected1).selected(true);
            handleContainer1Item(selected1);
        }
        // The tier is restored by writing index2 and marking the item directly, not through
        // handleContainer2Item. That avoids both a report and an immediate dismiss.
        if (selected1 >= 0 && selected2 >= 0) {
            index2 = selected2;
            children2.get(selected2).selected(true);
        }
        // The listener is reattached only after all restore calls, so later user clicks report
        // normally.
        onRangePrice = listener;
    }

    View.OnClickListener onCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * Parses the label into indices for onCreate to apply. For example, "大六价" gives index1 2 and
     * index2 1, and a label that O.iN accepts gives index1 -1, so nothing is restored.
     */
    public void show(String label) {
        index1 = RangePrice.getLabelRangeIndex(label);
        index2 = RangePrice.getLabelTimeIndex(label);

        super.show();
    }
}
