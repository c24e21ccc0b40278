/*
 * Holds a list of favorite products, each given as a string.
 */
package com.calvono.qihuo.dto.user.favorite;

import java.util.List;

public class UserFavoriteProduct {
    private List<String> products;

    public List<String> getProducts() {
        return products;
    }
}
