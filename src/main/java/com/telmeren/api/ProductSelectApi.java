/*
 * Loads the selectable product list, sending the caller's map whole as the query and passing
 * EVENT_Product_Select_List to both Error and Emit.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;

import java.util.Map;

public class ProductSelectApi extends HTTP {

    public static void LoadSelectProducts(Map<String, Object> params) {
        Get("products")
                .Query(params)
                .Error("EVENT_Product_Select_List")
                .Emit("EVENT_Product_Select_List");
    }
}
