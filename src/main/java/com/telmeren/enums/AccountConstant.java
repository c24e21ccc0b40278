/*
 * Holds the event name used for the account public-info API event.
 */
package com.telmeren.enums;

public interface AccountConstant {
    interface ApiEvent {
        /**
         * 公开信息
         */
        String EVENT_ACCOUNT_PUBLIC_INFO = "EVENT_ACCOUNT_PUBLIC_INFO";
    }
}
