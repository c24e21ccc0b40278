/*
 * A read-only wallet log entry made of an amount, content, created_at and type. Every value except
 * amount is a String and is returned exactly as stored.
 */
package com.calvono.qihuo.dto.redictBean;

public class WalletLog {
    private double amount;
    private String content;
    private String created_at;
    private String type;

    public double getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getType() {
        return type;
    }
}
