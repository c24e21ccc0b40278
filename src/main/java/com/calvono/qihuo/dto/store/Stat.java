/*
 * A read-only set of four store counts: followers, new products, timelines and total products.
 */
package com.calvono.qihuo.dto.store;

public class Stat {
    private int followers;
    private int new_products;
    private int timelines;
    private int total_products;

    public int getFollowers() {
        return followers;
    }

    public int getNew_products() {
        return new_products;
    }

    public int getTimelines() {
        return timelines;
    }

    public int getTotal_products() {
        return total_products;
    }
}
