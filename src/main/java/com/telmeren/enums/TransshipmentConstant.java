/*
 * Holds string keys for transshipment screens: JumpFlag values for two product targets and
 * ApiEvent names for transshipment requests, each string equal to its constant's name.
 */
package com.telmeren.enums;

public interface TransshipmentConstant {

    interface JumpFlag {
        String PRODUCT_FLAG = "PRODUCT_FLAG";

        String PRODUCT_LIST_FLAG = "PRODUCT_LIST_FLAG";
    }

    interface ApiEvent{
        String EVENT_get_transshipment = "EVENT_get_transshipment";

        String EVENT_put_transshipment = "EVENT_put_transshipment";

        String EVENT_list_transshipment_update_record ="EVENT_list_transshipment_update_record";

        String EVENT_list_transshipment = "EVENT_list_transshipment";

        String EVENT_enrollments = "EVENT_enrollments";

        String EVENT_ManagerEnrollments = "EVENT_ManagerEnrollments";
    }

}
