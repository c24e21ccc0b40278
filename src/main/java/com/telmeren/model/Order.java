/*
 * Gathers the wallet amount, credit points and store shipping ways needed for booking into one
 * MapOption and emits it as EVENT_BOOK_INFO. The work runs on a pool thread, so LoadBookInfo
 * returns before the result is ready and callers must subscribe through On first.
 */
package com.telmeren.model;

import com.pelvivel.thread.GeekThreadPools;
import com.telmeren.api.StoreApi;
import com.telmeren.api.UserApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.model.BasicModel;

public class Order extends BasicModel {
  public static final String EVENT_BOOK_INFO = "EVENT_BOOK_INFO";
  private static final Order me = new Order();
  private static final String[] listType = new String[]{"STATE_ALL", "PENDING", "SHIPPING", "SHIPPED", "FINISHED", "CANCELLED"};
  public static void On(String event, EventReceiver onReceiver) { me.on(event, onReceiver); }
  public static void Off(String event, EventReceiver offReceiver) { me.off(event, offReceiver); }
  
  public static void LoadBookInfo(int sid) {
    GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
      @Override
      public void run() {
        // All three results are chained into a single option before one emit, so listeners receive
        // them together.
        MapOption info = MapOption.Create()
            .fetch(UserApi.GetWallet(), "wallet", "active", "amount")
            .fetch(UserApi.GetCreditScore(), "credit_score", "active", "points")
            .fetch(StoreApi.GetStoreShippingWay(sid), "shipping_way", "KEY_IS_ONLY_LIST");
        
        me.emit(EVENT_BOOK_INFO, info);
      }
    });
  }
}
