/*
 * Looks up customer-service entries from one endpoint. The entries are either for a product id,
 * which is sent as a query and attached with Sign as K_PRODUCT_ID, or unfiltered, with only the
 * init flag attached.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;

public class CustomerApi extends HTTP {

    public static void GetByProductId(int pid) {
        Get("customer-services")
                .Query("product_id", pid)
                .Sign("K_PRODUCT_ID", pid)
                .Emit("EVENT_PRODUCT_CUSTOMER");
    }

    public static void GetSystemCustomer(boolean initial) {
        Get("customer-services")
                .Sign("init", initial)
                .Emit("EVENT_SYSTEM_CUSTOMER");
    }

}
