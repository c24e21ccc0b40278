/*
 * Defines event-name strings for user address, profile and stat API calls; every value repeats its
 * constant's name exactly.
 */
package com.telmeren.enums;

public interface UserConstant {

    interface ApiEvent{
        String EVENT_DELETE_USER_ADDRESS = "EVENT_DELETE_USER_ADDRESS";

        String EVENT_PUT_USER_ADDRESS = "EVENT_PUT_USER_ADDRESS";

        String EVENT_USER_ADDRESS_LIST = "EVENT_USER_ADDRESS_LIST";

        String EVENT_USER_PROFILE = "EVENT_USER_PROFILE";

        String EVENT_USER_STAT = "EVENT_USER_STAT";

    }

}
