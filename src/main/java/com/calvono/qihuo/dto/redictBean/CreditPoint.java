/*
 * A read-only holder of two double ratios, expenses_ratio and income_ratio, each returned
 * unchanged by its getter.
 */
package com.calvono.qihuo.dto.redictBean;

public class CreditPoint {
    private double expenses_ratio;
    private double income_ratio;

    public double getExpenses_ratio() {
        return expenses_ratio;
    }

    public double getIncome_ratio() {
        return income_ratio;
    }
}
