/*
 * Read-only deposit rule: a ratio, a start and end bound and a max; start and max are int but end
 * is a double.
 */
package com.calvono.qihuo.dto.order;

public class Deposit {
    private int id;
    private double ratio;
    private int start;
    private double end;
    private int max;

    public int getId() {
        return id;
    }

    public double getRatio() {
        return ratio;
    }

    public int getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public int getMax() {
        return max;
    }
}
