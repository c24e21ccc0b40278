/*
 * Read-only listing summary: id, title, default image, numeric price, and a negotiable flag with
 * its display label.
 */
package com.calvono.qihuo.dto.migrationProducts;

public class MigrationProductInfo {
    private int id;
    private String title;
    private String default_image;
    /**
     * Price is a double here, unlike Product, which keeps it as a String.
     */
    private double price;
    private boolean negotiable;
    private String negotiable_label;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDefault_image() {
        return default_image;
    }

    public double getPrice() {
        return price;
    }

    public boolean isNegotiable() {
        return negotiable;
    }

    public String getNegotiable_label() {
        return negotiable_label;
    }
}
