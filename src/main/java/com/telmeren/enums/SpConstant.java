/*
 * Holds the storage key under which market search history is saved.
 */
package com.telmeren.enums;

public interface SpConstant {
    interface Market {
        /** 保存搜索记录 */
        String SearchHistory = "SearchHistory";
    }
}
