/*
 * Keeps a per-row checked flag under K_CHECK inside each MapOption of mData and renders every row
 * in either edit or normal mode. The row's root view must implement EditModeView. convert hands it
 * this adapter as an AdapterEditable, so a row can call editChange, which emits
 * EVENT_EDIT_DATA_CHANGE through the inherited EventAdapter broadcaster. selectAll, setEditMode
 * and deleteItems refresh the whole list, changeItem refreshes one row, and select changes only
 * the flag.
 */
package com.telmeren.base.rv_adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;
import com.telmeren.utils.O;

import java.util.ArrayList;
import java.util.List;

/**
 * 可编辑模式的适配类，EditModeView
 */
public class EditModeAdapter extends EventAdapter implements AdapterEditable {
    /**
     * 选中状态
     */
    public static final String K_CHECK = "K_CHECK";
    /**
     * 编辑模式状态，数据发生改变
     */
    public static final String EVENT_EDIT_DATA_CHANGE = "EVENT_EDIT_DATA_CHANGE";

    public EditModeAdapter(int layoutResId) {
        super(layoutResId);
    }

    public EditModeAdapter(int layoutResId, @Nullable List<MapOption> data) {
        super(layoutResId, data);
    }

    public EditModeAdapter(@Nullable List<MapOption> data) {
        super(data);
    }

    /**
     * 全选
     *
     * @param check 全选或者取消
     */
    public void selectAll(boolean check) {
        // Every row gets the same flag first. Then one full refresh and one EVENT_EDIT_DATA_CHANGE
        // follow, instead of a notify per row.
        for (MapOption datum : mData) {
            datum.set(K_CHECK, check);
        }

        notifyDataSetChanged();
        //调用选中状态改变
        editChange();
    }

    /**
     * 选择操作
     *
     * @param position 选择下标
     * @param check    选中或者取消
     */
    public void select(int position, boolean check) {
        // Only the stored flag changes here. Unlike selectAll, no refresh is triggered and no
        // event is emitted.
        O.ListGet(mData, position).set(K_CHECK, check);

    }

    public boolean isSelect(int position) {
        return O.ListGet(mData, position).is(K_CHECK);
    }

    /**
     * 改变某个item某条数据
     *
     * @param position pos
     * @param key      k
     * @param v        v
     */
    public void changeItem(int position, String key, Object v) {
        O.ListGet(mData, position).set(key, v);
        // Only this row is redrawn. The key may be any MapOption key, K_CHECK included.
        notifyItemChanged(position);
    }

    /**
     * 删除多个item
     *
     * @param items MapOption list
     */
    public void deleteItems(List<MapOption> items) {
        //noinspection SuspiciousMethodCalls
        mData.removeAll(items);

        // No EVENT_EDIT_DATA_CHANGE is emitted here, so listeners tracking checked rows are not
        // told of the removal.
        notifyDataSetChanged();
    }

    /**
     * 获取选中的
     */
    public List<MapOption> getCheckItems() {
        // A fresh list is built on each call, in adapter order, so getCheckedCount and
        // isAllChecked each scan all of mData.
        List<MapOption> list = new ArrayList<>();
        for (MapOption datum : mData) {
            if (datum.is(K_CHECK)) list.add(datum);
        }
        return list;
    }

    /**
     * 统计选中的数量
     */
    public int getCheckedCount() {
        return getCheckItems().size();
    }

    /**
     * 是否全部选中
     */
    public boolean isAllChecked() {
        // With 3 rows and 2 checked, 2 == 3 is false. An empty list gives 0 == 0, which is true.
        return getCheckedCount() == mData.size();
    }

    private boolean editMode = false;

    /**
     * 设置模式
     *
     * @param editMode 编辑模式或者正常模式
     */
    public EditModeAdapter setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh makes every visible row rebind through convert under the new mode.
        notifyDataSetChanged();
        return this;
    }

    public boolean getEditMode() {
        return editMode;
    }

    @Override
    public void editChange() {
        emit(EVENT_EDIT_DATA_CHANGE);
    }

    /**
     * 界面渲染
     */
    @Override
    protected final void convert(BaseViewHolder helper, MapOption item) {
        // This cast throws ClassCastException if the item layout's root view does not implement
        // EditModeView.
        EditModeView view = ((EditModeView) (helper.itemView));

        if (editMode)
            view.convertEditMode(this, helper, item);
        else
            view.convertNormalMode(helper, item);
    }

    /**
     * item根布局需实现的接口
     */
    public interface EditModeView {
        /**
         * 渲染编辑界面
         *
         * @param helper item holder
         * @param item   option
         */
        void convertEditMode(AdapterEditable adapter, BaseViewHolder helper, MapOption item);

        /**
         * 渲染正常界面
         *
         * @param helper item holder
         * @param item   option
         */
        void convertNormalMode(BaseViewHolder helper, MapOption item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }
}
