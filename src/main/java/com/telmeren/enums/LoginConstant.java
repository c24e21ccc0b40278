/*
 * Holds the login sign key for the phone number and the login API event names, each value equal to
 * its field name.
 */
package com.telmeren.enums;

public interface LoginConstant {

    interface SignKey {
        String PHONE = "PHONE";
    }

    interface ApiEvent {

        /**
         * 发送验证码
         */
        String EVENT_REGISTER_SEND_SMS = "EVENT_REGISTER_SEND_SMS";
        String EVENT_LOGIN_SEND_SMS = "EVENT_LOGIN_SEND_SMS";
        String EVENT_LOGIN_DORREFEN_PHONE = "EVENT_LOGIN_DORREFEN_PHONE";
    }
}
