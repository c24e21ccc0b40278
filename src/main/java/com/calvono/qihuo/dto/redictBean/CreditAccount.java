/*
 * Holds a credit account's active flag, point count, unsettled point count and unsettled amount.
 * The class has only getters, so nothing in it ever changes these values.
 */
package com.calvono.qihuo.dto.redictBean;

public class CreditAccount {
    private boolean active;
    private int points;
    private int unsettled_points;
    private double unsettled_amount;

    public boolean isActive() {
        return active;
    }

    public int getPoints() {
        return points;
    }

    public int getUnsettled_points() {
        return unsettled_points;
    }

    public double getunsettled_amount() {
        return unsettled_amount;
    }
}
