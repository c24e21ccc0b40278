/*
 * Names the API events for fetching a store and its shipping ways.
 */
package com.telmeren.enums;

public interface StoreConstant {
    interface ApiEvent {
        /**
         * 商家
         */
        String EVENT_Get_Store = "EVENT_Get_Store";

        /**
         * 快递
         */
        String EVENT_Get_Shipping_Way = "EVENT_Get_Shipping_Way";
    }
}
