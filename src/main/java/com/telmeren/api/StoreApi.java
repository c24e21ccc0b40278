/*
 * Reads a store by id and emits EVENT_Get_Store with the id attached as sid. The store's enabled
 * shipping ways are returned directly as a MapOption from AsyncData rather than through an event.
 */
package com.telmeren.api;

import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;

public class StoreApi extends HTTP {

    public static void GetStoreBySid(int storeId // 卖家ID
    ) {
        Get("stores/{id}")
                .Path("id", storeId)
                .Sign("sid", storeId)
                .Emit("EVENT_Get_Store");
    }

    public static MapOption GetStoreShippingWay(int storeId) {
        return Get("stores/{id}/shippings")
                .Path("id", storeId)
                .Query("enabled", true)
                .AsyncData();
    }


}
