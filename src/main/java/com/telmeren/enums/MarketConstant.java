/*
 * Groups the market screen's keys: API event names for lists and recommendations, data flags and
 * kinds, item view types and UI event names.
 */
package com.telmeren.enums;

public interface MarketConstant {

    interface ApiEvent {

        /**
         * 商品列表
         */
        String EVENT_Product_List = "EVENT_Product_List";
        String EVENT_Market_List = "EVENT_Market_List";

        /**
         * 商品搜索
         */
        String EVENT_Product_Recommend = "EVENT_Product_Recommend";
        String EVENT_Product_Search_Recommend = "EVENT_Product_Search_Recommend";
        String EVENT_Product_Search_List = "EVENT_Product_Search_List";
    }

    /**
     * Keys used to pass the market index and view kind; the values equal the field names.
     */
    interface DataFlag {
        String MarketIndex = "MarketIndex";
        String ViewKind = "ViewKind";
    }

    interface DataKind {
        String Normal = "Normal";
        String Recommend = "Recommend";
    }

    interface UiType {
        /**
         * Distinct view-type ids for product rows (1) and tip rows (2); a new type needs a new
         * unused number.
         */
        int Item_Product = 1;
        int Item_Tip = 2;
    }

    interface UiEvent {
        /**
         * Names for history changes and for checking the search or edit state.
         */
        String Event_HistoryChange = "Event_HistoryChange";
        String CheckSearch = "CheckSearch";
        String CheckEdit = "CheckEdit";
    }


}
