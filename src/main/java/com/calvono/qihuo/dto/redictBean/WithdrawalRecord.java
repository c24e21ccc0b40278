/*
 * A read-only record of an amount with its created_at and state strings, exposed only through
 * getters.
 */
package com.calvono.qihuo.dto.redictBean;

public class WithdrawalRecord {
    private double amount;
    private String created_at;
    private String state;

    public double getAmount() {
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getState() {
        return state;
    }
}
