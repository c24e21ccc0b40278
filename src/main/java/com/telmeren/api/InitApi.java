/*
 * Fetches the product specification and category lists, each with a plain Get and no query, under
 * its own event name.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;

public class InitApi extends HTTP {

    public static void GetSpecifications() {
        Get("product-specifications")
                .Emit("EVENT_PRODUCT_SPECIFICATIONS");
    }

    public static void GetCategories() {
        Get("product-categories")
                .Emit("EVENT_PRODUCT_CATEGORIES");
    }
}
