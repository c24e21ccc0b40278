/*
 * Read-only holder for one product matched by a subscription: title, price text, default image,
 * negotiable flag, region names and the owning store. There are no setters or constructor, so each
 * field keeps its default (0, null, false) unless filled by reflection.
 */
package com.calvono.qihuo.dto.subscription;

import com.calvono.qihuo.dto.store.Store;

import java.util.List;

public class SubscriptProduct {
    private int id;
    private String title;
    /**
     * Price is kept as text, not as a number.
     */
    private String price;
    private String default_image;
    private boolean negotiable;
    private List<String> region_tree;
    private Store store;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDefault_image() {
        return default_image;
    }

    public boolean getNegotiable() {
        return negotiable;
    }

    public List<String> getRegion_tree() {
        return region_tree;
    }

    public Store getStore() {
        return store;
    }
}
