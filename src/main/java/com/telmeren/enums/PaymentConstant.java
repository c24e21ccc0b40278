/*
 * Holds the pay-way sign key, the payment-done event name and the int code 1 for WeChat pay.
 */
package com.telmeren.enums;

public interface PaymentConstant {

    interface SignKey {
        String PAY_WAY = "PAY_WAY";
    }

    interface ApiEvent {
        String EVENT_REQUEST_PAYMENT_DONE = "EVENT_REQUEST_PAYMENT_DONE";
    }

    interface PayType {
        int TYPE_WECHAT = 1;
    }


}
