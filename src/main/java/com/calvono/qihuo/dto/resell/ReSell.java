/*
 * A read-only resale listing of an id, a description, a timestamp, a resale price and the Product
 * being resold.
 */
package com.calvono.qihuo.dto.resell;

import com.calvono.qihuo.dto.product.Product;

public class ReSell {
    private int id;
    private String description;
    private String created_at;
    /**
     * The price is stored as a float, so the stored value can differ slightly from the decimal
     * amount it was given.
     */
    private float resell_price;
    private Product product;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public float getResell_price() {
        return resell_price;
    }

    public Product getProduct() {
        return product;
    }
}
