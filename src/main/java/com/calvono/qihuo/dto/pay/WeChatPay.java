/*
 * Read-only group of five strings, prepay_id, mch_id, nonce, timestamp and sign; timestamp stays a
 * String rather than a number.
 */
package com.calvono.qihuo.dto.pay;

public class WeChatPay {
    private String prepay_id;
    private String mch_id;
    private String nonce;
    private String timestamp;
    private String sign;

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce() {
        return nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
