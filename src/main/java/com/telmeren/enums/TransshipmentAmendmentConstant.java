/*
 * Groups the event-name strings for transshipment amendment API calls under ApiEvent; each
 * constant's value is the same text as its own name.
 */
package com.telmeren.enums;

public interface TransshipmentAmendmentConstant {

    interface ApiEvent{

        String EVENT_examine_transshipment_amendment = "EVENT_examine_transshipment_amendment";

        String EVENT_get_examine_transshipment_amendment = "EVENT_get_examine_transshipment_amendment";

        String EVENT_list_examine_transshipment_amendment = "EVENT_list_examine_transshipment_amendment";

        String EVENT_create_transshipment_amendment = "EVENT_create_transshipment_amendment";

    }

}
