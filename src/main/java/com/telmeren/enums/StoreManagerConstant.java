/*
 * Groups the store manager's keys: a region back flag, condition index flags, an agent jump flag
 * and a kind key, plus API and UI event names.
 */
package com.telmeren.enums;

public interface StoreManagerConstant {
    interface BackFlag {
        String REGION_FLAG = "REGION_FLAG";
    }

    interface Condition {
        /**
         * Keys under which the selected kind, color, shape, size and water indices are passed;
         * each value equals its field name.
         */
        String FLAG_Kind_Index = "FLAG_Kind_Index";
        String FLAG_Color_Index = "FLAG_Color_Index";
        String FLAG_Shape_Index = "FLAG_Shape_Index";
        String FLAG_Size_Index = "FLAG_Size_Index";
        String FLAG_Water_Index = "FLAG_Water_Index";
    }

    interface JumpFlag {
        /**
         * Lower case unlike its neighbours, so match it through this constant.
         */
        String IS_AGENT_FLAG = "is_agent_flag";
    }

    interface Key {
        String K_KIND = "K_KIND";
    }

    interface ApiEvnet {

        /**
         * Events for loading a product, the manager list and its error, and the put-on-shelf,
         * take-off-shelf, delete and base-info actions. Each value equals its field name.
         */
        String EVENT_Get_Product = "EVENT_Get_Product";
        String EVENT_Manager_LIST = "EVENT_Manager_LIST";
        String EVENT_Manager_LIST_Error = "EVENT_Manager_LIST_Error";
        String EVENT_ShangJia = "EVENT_ShangJia";
        String EVENT_XiaJia = "EVENT_XiaJia";
        String EVENT_ShangChu = "EVENT_ShangChu";
        String EVENT_DELETE_ONE = "EVENT_DELETE_ONE";
        String EVENT_Put_Base_Info = "EVENT_Put_Base_Info";

    }

    interface UiEvent {
        /**
         * Events for a video screenshot and for video interception.
         */
        String EVENT_VIDEO_SCREENSHOT = "EVENT_VIDEO_SCREENSHOT";
        String EVENT_VIDEO_INTERCEPTION = "EVENT_VIDEO_INTERCEPTION";
    }
}
