/*
 * Names the API events that load product specifications and product categories for selection
 * conditions.
 */
package com.telmeren.enums;

public interface InitConstant {

    interface ApiEvent_SelectionCondition {
        /**
         * 规格
         */
        String EVENT_PRODUCT_SPECIFICATIONS = "EVENT_PRODUCT_SPECIFICATIONS";

        /**
         * 种类
         */
        String EVENT_PRODUCT_CATEGORIES = "EVENT_PRODUCT_CATEGORIES";
    }


}
