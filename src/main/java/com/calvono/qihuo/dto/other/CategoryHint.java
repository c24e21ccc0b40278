/*
 * Pairs a series number with a string value, both public and set in the constructor.
 */
package com.calvono.qihuo.dto.other;

public class CategoryHint {
    public int series;
    public String value;

    public CategoryHint(int series, String value) {
        this.series = series;
        this.value = value;
    }
}
