/*
 * Shows a list of MapOption choices as tappable ItemSelectCondition cells placed in a TableView,
 * and tracks at most one picked index. setMapOptionList builds one cell per option in the same
 * order, so mapOptionList and children stay parallel and pickIndex indexes both. Each rebuild
 * resets the pick to -1. A tap toggles its cell and clears the rest, then routes the outcome
 * through handleSelectedItem. That method notifies the optional SelectListener and stores
 * pickIndex, which getText and getConditionId read.
 */
package com.telmeren.views.user_center.product_manager.put_product;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telmeren.base.event.MapOption;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.utils.DensityUtil;
import com.telmeren.views.common.ItemSelectCondition;
import com.telmeren.weight.TableView;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class CellPutTag extends BaseLinearlayout {

    public CellPutTag(@NonNull Context context,
                      @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    TableView tableView;

    private List<MapOption> mapOptionList = new ArrayList<>();

    private List<ItemSelectCondition> children = new ArrayList<>();

   /**
    * The listener runs before pickIndex is updated, so inside select() getPickIndex, getText and
    * getConditionId still report the previous choice.
    */
   public void handleSelectedItem(int index) {
        if (this.selectListener != null)
            this.selectListener.select(index);
        this.pickIndex = index;
    }

    /**
     * Needs tableView, which is only assigned in onFinishInflate, and replaces any earlier cells
     * and pick.
     */
    public CellPutTag setMapOptionList(List<MapOption> dataSource) {

        mapOptionList = dataSource;
        children.clear();


        for (MapOption option : mapOptionList) {
            // attachToRoot is false so the cell is not added to this layout directly; the
            // TableView receives the children list instead.
            ItemSelectCondition itemSelectCondition = (ItemSelectCondition)
                    LayoutInflater.from(getContext()).inflate(R.layout.item_product_select_condition, this, false);
            children.add(itemSelectCondition);
            itemSelectCondition.init(option);
            itemSelectCondition.setOnClickListener(itemsClickListener);
        }

        tableView.setViewsWithOption(children, DensityUtil.dp2px(46));
        handleSelectedItem(-1);
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.VERTICAL);
        // The layout must place the TableView as the second child; any other view at that position
        // fails the cast.
        tableView = (TableView) getChildAt(1);
        tableView.init(3);
    }

    private OnClickListener itemsClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!(view instanceof ItemSelectCondition)) return;
            ItemSelectCondition conditionSelf = (ItemSelectCondition) view;

            conditionSelf.click();
            boolean selfIsSelected = conditionSelf.isSelect();
            // Ends as the tapped cell's position in children, or -1 if it is not one of them.
            int co = -1;
            for (int index = 0; index < children.size(); index++) {
                ItemSelectCondition condition = children.get(index);
                if (condition != view) {
                    condition.selected(false);
                } else {
                    co = index;
                }
            }

            int pickIndex = -1;

            // Example: tapping the second cell so it ends selected picks 1; tapping it again so it
            // ends unselected sends -1.
            if (selfIsSelected) pickIndex = co;

            handleSelectedItem(pickIndex);

        }
    };

    private SelectListener selectListener;

    /**
     * -1 means nothing is picked, and both getters then return their fallback values.
     */
    private int pickIndex = -1;

    public String getText() {
        if (pickIndex >= 0)
            return mapOptionList.get(pickIndex).string();
        return "";
    }

    public int getConditionId() {
        if (pickIndex >= 0)
            return mapOptionList.get(pickIndex).num("id", 0);
        return 0;
    }

    public int getPickIndex() {
        return pickIndex;
    }

    public void setPickIndex(int pickIndex) {
        // Out-of-range indexes are ignored; unlike a tap, this neither clears the other cells nor
        // calls the select listener.
        if (pickIndex < 0 || pickIndex >= children.size()) return;
        children.get(pickIndex).selected(true);
        this.pickIndex = pickIndex;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void select(int pickIndex);
    }

}
