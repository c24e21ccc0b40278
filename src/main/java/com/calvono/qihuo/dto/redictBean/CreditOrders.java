/*
 * A read-only record of an amount, a point count, a state string and an attached Order. It has
 * getters only, so the class offers no way to set these values.
 */
package com.calvono.qihuo.dto.redictBean;

import com.calvono.qihuo.dto.order.Order;

public class CreditOrders {
    private double amount;
    private int points;
    private String state;
    private Order order;

    public double getAmount() {
        return amount;
    }

    public int getPoints() {
        return points;
    }

    public String getState() {
        return state;
    }

    public Order getOrder() {
        return order;
    }
}
