/*
 * Read-only favorite entry holding its own id plus the whole Product it points to.
 */
package com.calvono.qihuo.dto.user.favorite;

import com.calvono.qihuo.dto.product.Product;

public class FavorProduct {
    private int id;
    private Product product;

    public int getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }
}
