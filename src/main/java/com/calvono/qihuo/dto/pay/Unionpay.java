/*
 * Carries one string, tn, exposed through getTn.
 */
package com.calvono.qihuo.dto.pay;

public class Unionpay {
    private String tn;

    public String getTn() {
        return tn;
    }
}
