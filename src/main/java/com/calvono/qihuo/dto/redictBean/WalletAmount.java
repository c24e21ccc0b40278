/*
 * A read-only pair of an active flag and a double amount.
 */
package com.calvono.qihuo.dto.redictBean;

public class WalletAmount {
    private boolean active;
    private double amount;

    public boolean isActive() {
        return active;
    }

    public double getAmount() {
        return amount;
    }
}
