/*
 * Callback a row uses to tell its adapter the selection changed.
 */
package com.telmeren.base.rv_adapter;

public interface AdapterEditable {

    /**
     * 选中状态改变回调
     */
    void editChange();
}
