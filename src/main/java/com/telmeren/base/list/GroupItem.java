/*
 * Row views implementing this get drawn by Adapter with their tagged ViewOperator and position.
 */
package com.telmeren.base.list;

import com.telmeren.utils.operator.ViewOperator;

public interface GroupItem {

    void render(ViewOperator vo, int position);
}
