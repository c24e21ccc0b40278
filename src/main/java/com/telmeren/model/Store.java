/*
 * Fetches stores by sid through StoreApi and caches each successful reply in an IntMap, replacing
 * any earlier entry for that sid. Init must register whenGet before replies are cached.
 * Unsuccessful responses return early, so no EVENT_GET is emitted for them.
 */
package com.telmeren.model;

import com.telmeren.api.StoreApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.base.options.IntMap;

public class Store extends BasicModel {

    private static String EVENT_GET = "EVENT_GET";
    private static String EVENT_SHIPPING_WAY = "EVENT_SHIPPING_WAY";

    private static Store me = new Store();

    public static Store Me() {
        return me;
    }

    public static void Init() {
        HTTP.On("EVENT_Get_Store", whenGet);
    }

    public static void GetStore(int sid) {
        StoreApi.GetStoreBySid(sid);
    }

    private static IntMap<MapOption> stores = new IntMap<>();

    private static EventReceiver whenGet = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption responseMap) {
            if (responseMap.isnt("K_RESPONSE_SUCCESSFUL")) {
                return;
            }
            // The cache key comes from the response, not from the sid passed to GetStore.
            int sid = responseMap.num("sid");
            stores.put(sid, responseMap);
            me.emit(EVENT_GET);
        }
    };
}
