/*
 * Holds sort titles, sort field names and sort order strings for product lists.
 */
package com.telmeren.enums;

public interface ProductSort {
    interface Title {

        String BY_PRICE = "按价格排序";
        String BY_TIME = "按时间排序";

    }

    interface Condition {
        String PRICE = "price";
        String CREATED_AT = "created_at";
        /**
         * The default sort field is "updated_at", which matches neither title above.
         */
        String DEFAULT = "updated_at";

    }

    interface Order {
        String desc = "DESC";
        String asc = "ASC";
        /**
         * Aliases desc, so the default order is "DESC".
         */
        String DEFAULT = desc;
    }

}
