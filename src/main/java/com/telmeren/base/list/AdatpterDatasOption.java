/*
 * Supplies the item count that Adapter reports to the list.
 */
package com.telmeren.base.list;

public interface AdatpterDatasOption {
    int getDatasCount();
}
