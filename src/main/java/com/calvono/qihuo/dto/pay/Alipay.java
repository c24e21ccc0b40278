/*
 * Carries one order_info_str string, exposed through a getter.
 */
package com.calvono.qihuo.dto.pay;

public class Alipay {
    private String order_info_str;

    public String getOrder_info_str() {
        return order_info_str;
    }
}
