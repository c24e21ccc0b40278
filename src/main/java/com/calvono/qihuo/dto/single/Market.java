/*
 * A read-only id and title pair.
 */
package com.calvono.qihuo.dto.single;

public class Market {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
