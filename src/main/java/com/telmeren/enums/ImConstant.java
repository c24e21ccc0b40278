/*
 * Names the instant-messaging API events: product customer service, system customer service and
 * the IM account. Each value equals its field name.
 */
package com.telmeren.enums;

public interface ImConstant {
    interface ApiEvent {
        /**
         * 商品客服
         */
        String EVENT_PRODUCT_CUSTOMER = "EVENT_PRODUCT_CUSTOMER";

        /**
         * 系统客服
         */
        String EVENT_SYSTEM_CUSTOMER = "EVENT_SYSTEM_CUSTOMER";

        /**
         * 声网
         */
        String EVENT_IM_ACCOUNT = "EVENT_IM_ACCOUNT";
    }
}
