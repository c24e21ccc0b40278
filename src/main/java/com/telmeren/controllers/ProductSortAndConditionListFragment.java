/*
 * Abstract list fragment that holds the list's query state (sort field, sort order, picked
 * condition options and search keyword) and hands it to subclasses through getters. onViewCreated
 * wires the price sort, time sort and condition picker views to listeners before calling super.
 * Each listener updates the state and calls autoRefresh. While a refresh runs, the three controls
 * are made unclickable until stopAutoRefresh. When the layout has a select footer, its checked
 * count follows the adapter's edit-data-change event, and that subscription is dropped in
 * onDestroyView.
 */
package com.telmeren.controllers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.telmeren.base.closure.Hook;
import com.telmeren.base.controllers.OneListFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.EditModeAdapter;
import com.telmeren.base.rv_adapter.EventAdapter;
import com.telmeren.utils.L;
import com.telmeren.views.common.SelectFooter;
import com.telmeren.weight.UiReset;
import com.telmeren.weight.condition_picker.ConditionPicker;
import com.telmeren.weight.sort_seclecter.SortSeclectRoot;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有条件的商品列表（包含排序功能）
 */
public abstract class ProductSortAndConditionListFragment<Adaper extends EventAdapter> extends OneListFragment<Adaper> implements UiReset {


    LinearLayout llSortAndSelect;

    public LinearLayout getSortAndSelect() {
        return llSortAndSelect;
    }

    SortSeclectRoot sortByPrice;

    SortSeclectRoot sortByTime;

    ConditionPicker conditionPicker;

    /**
     * 多选
     */
    @Nullable
    SelectFooter selectFooter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // These fields are assigned before super.onViewCreated because onRefresh, autoRefresh and
        // onlyResetUI here dereference them, so they must be set before any of those runs.
        llSortAndSelect = (LinearLayout) contentView.findViewById(R.id.ll_sort_and_select);
        sortByPrice = (SortSeclectRoot) contentView.findViewById(R.id.sort_price);
        sortByTime = (SortSeclectRoot) contentView.findViewById(R.id.sort_time);
        conditionPicker = (ConditionPicker) contentView.findViewById(R.id.picker);
        //----------------config sort and picker-------------
        SortSeclectRoot.By(sortByPrice, "按价格排序", priceSort, onSortPrice);
        SortSeclectRoot.By(sortByTime, "按时间排序", timeSort, onSortTime);
        // hookPopupDelay is passed by value here, so a subclass must assign it before this point;
        // otherwise null is passed.
        ConditionPicker.By(conditionPicker, pickerConfirm, hookPopupDelay);
        //carry on super
        super.onViewCreated(view, savedInstanceState);
        //-------------config select------------------
        selectFooter = (SelectFooter) contentView.findViewById(R.id.footer_select);
        // Hook for subclasses; the default does nothing. The event subscription below uses the
        // same null check, so a layout without a footer never subscribes.
        if (selectFooter != null) setSelectFooter(selectFooter);
        if (selectFooter != null)
            getNormalAdapter().on("EVENT_EDIT_DATA_CHANGE", whenEditDataChange);
    }

    protected void setSelectFooter(SelectFooter selectFooter) {

    }

    /**
     * Has no initializer, so it stays null unless a subclass sets it.
     */
    protected Hook<Boolean> hookPopupDelay;
    //存储排选结果
    private MapOption selectedOptions = new MapOption();
    //存储搜索结果
    private String keyword;
    //存储排序
    private String sortBy = "updated_at";
    private String order = "DESC";

    /**
     * Labels for the price sort control; the listener below treats position 0 as the default order
     * and positions 1 and 2 as price ascending and descending.
     */
    private List<String> priceSort = new ArrayList<>();

    {
        priceSort.add("价格由低到高");
        priceSort.add("价格由高到低");
    }

    private SortSeclectRoot.OnSortSelectListener onSortPrice = new SortSeclectRoot.OnSortSelectListener() {
        @Override
        public void select(int pos) {
            // For example, select(2) sets sortBy "price" and order "DESC". Any position outside 0
            // to 2 leaves both fields unchanged but still refreshes.
            switch (pos) {
                case 0:
                    sortBy = "updated_at";
                    order = "DESC";
                    break;
                case 1:
                    sortBy = "price";
                    order = "ASC";
                    break;
                case 2:
                    sortBy = "price";
                    order = "DESC";
                    break;
            }
            autoRefresh();
        }
    };

    private List<String> timeSort = new ArrayList<>();

    {
        timeSort.add("最新发布");
        timeSort.add("最早发布");
    }

    private SortSeclectRoot.OnSortSelectListener onSortTime = new SortSeclectRoot.OnSortSelectListener() {
        @Override
        public void select(int pos) {
            // Position 1 sorts by created_at descending (newest first) and position 2 ascending;
            // position 0 restores the default.
            switch (pos) {
                case 0:
                    sortBy = "updated_at";
                    order = "DESC";
                    break;
                case 1:
                    sortBy = "created_at";
                    order = "DESC";
                    break;
                case 2:
                    sortBy = "created_at";
                    order = "ASC";
                    break;
            }
            autoRefresh();
        }
    };

    private ConditionPicker.PickerConfirm pickerConfirm = new ConditionPicker.PickerConfirm() {
        @Override
        public void confirm(MapOption mapOption) {
            L.e("\nmap=", mapOption);
            // Replaces the stored options with the picker's map rather than merging, so only the
            // latest confirmed choice applies.
            selectedOptions = mapOption;
            autoRefresh();
        }
    };

    protected MapOption getSelectedOptions() {
        return selectedOptions;
    }

    protected String getSortBy() {
        return sortBy;
    }

    protected String getOrder() {
        return order;
    }

    protected String getKeyword() {
        return keyword;
    }


    private final EventReceiver whenKeyword = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            // A new keyword first resets sort, conditions and controls to their defaults, then
            // refreshes. The keyword itself is not touched by onlyResetUI and stays until the next
            // event.
            keyword = option.string();
            L.e(keyword);
            onlyResetUI();
            autoRefresh();
        }
    };

    /**
     * Exposed so an outside event source can deliver keywords to this fragment.
     */
    public final EventReceiver getWhenKeyword() {
        return whenKeyword;
    }


    @Override
    public void onDestroyView() {
        // Mirrors the guard used when subscribing, so only a subscribed receiver is removed.
        if (selectFooter != null) {
            getNormalAdapter().off("EVENT_EDIT_DATA_CHANGE", whenEditDataChange);
        }
        super.onDestroyView();
    }

    /**
     * Ready-made listener for subclasses to attach to a reset button; it resets only the picker
     * view.
     */
    protected final View.OnClickListener resetPicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            conditionPicker.resetPicker();
        }
    };

    /**
     * Resets state and views without triggering a refresh; the caller decides whether to reload.
     */
    @Override
    public void onlyResetUI() {
        sortBy = "updated_at";
        order = "DESC";
        selectedOptions.clear();
        sortByPrice.onlyResetUI();
        sortByTime.onlyResetUI();
        conditionPicker.onlyResetUI();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Controls are locked during a load so the sort or filter cannot change mid-request;
        // stopAutoRefresh unlocks them.
        conditionPicker.setClickable(false);
        sortByPrice.setClickable(false);
        sortByTime.setClickable(false);
    }

    @Override
    public void autoRefresh() {
        super.autoRefresh();
        conditionPicker.setClickable(false);
        sortByPrice.setClickable(false);
        sortByTime.setClickable(false);
    }

    @Override
    public void stopAutoRefresh() {
        super.stopAutoRefresh();
        conditionPicker.setClickable(true);
        sortByPrice.setClickable(true);
        sortByTime.setClickable(true);
    }

    /**
     * 编辑模式data变化
     */
    private final EventReceiver whenEditDataChange = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            // Does nothing unless a footer exists and the adapter supports edit mode; the footer
            // then shows the checked count and whether all items are checked.
            if (selectFooter == null) return;
            if (!(getNormalAdapter() instanceof EditModeAdapter)) return;
            EditModeAdapter adapter = (EditModeAdapter) getNormalAdapter();
            selectFooter.setCheckNum(adapter.getCheckedCount(), adapter.isAllChecked());
        }
    };

}
