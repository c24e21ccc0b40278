/*
 * A keyed int range from minValue to maxValue; the constructor stores them without checking their
 * order.
 */
package com.calvono.qihuo.dto.other;

public class Price {
    public String key;
    public int minValue;
    public int maxValue;

    public Price(String key, int minValue, int maxValue) {
        this.key = key;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
