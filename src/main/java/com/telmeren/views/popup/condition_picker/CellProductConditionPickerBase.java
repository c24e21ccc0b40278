/*
 * Base for a collapsible single-choice cell: a subclass supplies a list of MapOption entries, each
 * becomes an inflated ItemSelectCondition placed in a TableView, and a tap selects one entry and
 * deselects the others. The chosen index is kept in pickIndex, shown as text in the header
 * TextView and reported to an optional SelectListener; getText and getConditionId read the option
 * at that index. Views are looked up in onFinishInflate, so setMapOptionList and the fold
 * animation can only run after inflation.
 */
package com.telmeren.views.popup.condition_picker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmeren.base.event.MapOption;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.PropertyAnimationUtil;
import com.telmeren.views.common.ItemSelectCondition;
import com.telmeren.weight.TableView;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CellProductConditionPickerBase extends LinearLayout {

    private TextView conditionSelected;
    private TableView tableView;
    private ImageView iv;
    /**
     * -1 means nothing picked; otherwise an index into both mapOptionList and children, which
     * setMapOptionList builds with the same length and order.
     */
    private int pickIndex = -1;
    /**
     * Flipped by each header tap; true means the table is collapsed to foldHeight.
     */
    private boolean folding = false;
    private View tableViewContainer;
    /**
     * Filled by the runnable posted in setMapOptionList and 0 until it runs, so opening the table
     * before then animates the container to a height of 0.
     */
    private int explandHeight = 0;
    private int foldHeight = DensityUtil.dp2px(46);
    private List<MapOption> mapOptionList = new ArrayList<>();
    private List<ItemSelectCondition> children = new ArrayList<>();
    private SelectListener selectListener;


    public CellProductConditionPickerBase(Context context) {
        super(context);
    }

    public CellProductConditionPickerBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        conditionSelected = findViewById(R.id.tv_condition_select);
        findViewById(R.id.fl_variety_control).setOnClickListener(foldClickListener);
        iv = findViewById(R.id.iv);
        tableView = findViewById(R.id.tableView);
        tableView.init(3);
        tableViewContainer = findViewById(R.id.tv_container);
    }

    public abstract void reset();

    /**
     * Clears every item, pickIndex and the header without calling handleSelectedItem, so neither
     * the SelectListener nor a subclass override runs; the price cell relies on this to keep a
     * typed bound while dropping the range pick.
     */
    protected void clearItemsSelect() {
        for (ItemSelectCondition child : children) {
            child.selected(false);
        }
        pickIndex = -1;
        if (conditionSelected != null) {
            conditionSelected.setText("");
        }
    }

    private View.OnClickListener foldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            folding = !folding;
            hideSelection(folding);
        }
    };

    protected void hideSelection(boolean hide) {
        // When hiding, the arrow turns from 0 to -180 degrees, and back when showing; setFillAfter
        // holds the end angle, and the container height then animates between explandHeight and
        // foldHeight over 200 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(hide ? 0f : -180f, hide ? -180f : 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);
        rotateAnimation.start();
        iv.startAnimation(rotateAnimation);
        int start = hide ? explandHeight : foldHeight;
        int dest = hide ? foldHeight : explandHeight;
        PropertyAnimationUtil.By(tableViewContainer).heightAnim(start, dest, 200).start();
    }

    private View.OnClickListener itemsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof ItemSelectCondition)) {
                return;
            }
            ItemSelectCondition item = (ItemSelectCondition) v;
            // click() runs first so isSelect reflects the state after the tap; if the tapped item
            // ends unselected, -1 is reported instead of its index. Example: with three items and
            // the second tapped into selection, the loop clears items 0 and 2 and passes 1.
            item.click();
            boolean select = item.isSelect();
            int idx = -1;
            for (int i = 0; i < children.size(); i++) {
                ItemSelectCondition child = children.get(i);
                if (child != item) {
                    child.selected(false);
                } else {
                    idx = i;
                }
            }
            handleSelectedItem(select ? idx : -1);
        }
    };

    /**
     * index is -1 for no selection or an index into mapOptionList. The listener runs before pickIndex
     * is updated, so getPickIndex inside the callback still returns the old value.
     */
    protected void handleSelectedItem(int index) {
        if (conditionSelected != null) {
            conditionSelected.setText(index < 0 ? "" : mapOptionList.get(index).string());
        }
        if (selectListener != null) {
            selectListener.select(index);
        }
        this.pickIndex = index;
    }


    /**
     * Rebuilds one child per entry in list order, so child i stands for option i, with table rows
     * 46 dp high. The pick is then cleared through handleSelectedItem, which also fires the
     * SelectListener with -1.
     */
    protected void setMapOptionList(List<MapOption> list) {
        mapOptionList = list;
        children.clear();
        for (MapOption mapOption : list) {
            ItemSelectCondition inflate = (ItemSelectCondition) LayoutInflater.from(getContext()).inflate(R.layout.item_product_select_condition, this, false);
            children.add(inflate);
            inflate.init(mapOption);
            inflate.setOnClickListener(itemsClickListener);
        }
        tableView.setViewsWithOption(children, DensityUtil.dp2px(46));
        handleSelectedItem(-1);
        // measure the expanded height once the table has been laid out
        post(new Runnable() {
            @Override
            public void run() {
                explandHeight = tableView.getHeight();
            }
        });
    }


    public String getText() {
        return pickIndex >= 0 ? mapOptionList.get(pickIndex).string() : "";
    }


    public int getConditionId() {
        // Reads the option's id entry, defaulting to 0 when it is absent; 0 is also returned when
        // nothing is picked.
        return pickIndex >= 0 ? mapOptionList.get(pickIndex).num("id", 0) : 0;
    }


    public int getPickIndex() {
        return pickIndex;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }


    public interface SelectListener {
        /**
         * Receives -1 or the newly picked index; see handleSelectedItem for call order.
         */
        void select(int ppIndex);
    }
}
