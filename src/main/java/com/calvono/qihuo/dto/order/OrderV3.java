/*
 * Keeps only an integer id, read through getId.
 */
package com.calvono.qihuo.dto.order;

public class OrderV3 {
    private int id;

    public int getId() {
        return id;
    }
}
