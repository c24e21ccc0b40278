/*
 * Sends payment requests and reports their replies. Init registers one receiver for the payment
 * reply. A failed reply shows a toast and stops there. A successful one is logged and, when its
 * PAY_WAY is 1, emitted as EVENT_REQUEST_WECHAT_SUCCEED to listeners added through On.
 */
package com.telmeren.model;

import com.telmeren.api.PaymentApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.utils.L;
import com.telmeren.utils.ToastUtils;

public class Payment extends BasicModel {
  public static final String EVENT_REQUEST_WECHAT_SUCCEED = "EVENT_REQUEST_WECHAT_SUCCEED";
  private static final Payment me = new Payment();
  
  public static void On(String event, EventReceiver onReceiver) { me.on(event, onReceiver); }
  public static void Off(String event, EventReceiver offReceiver) { me.off(event, offReceiver); }
  
  private static final EventReceiver whenPaymentRequestDone = new EventReceiver() {
    @Override
    protected void runWithOptions(MapOption options) {
      if (!options.isSuccessful()) {
        ToastUtils.msg("请求失败");
        return;
      }
  
      L.e(options);
  
      int payWay = options.num("PAY_WAY");
      if (payWay == 1) me.emit(EVENT_REQUEST_WECHAT_SUCCEED, options);
      
    }
  };
  
  public static void Init() {
    HTTP.On("EVENT_REQUEST_PAYMENT_DONE", whenPaymentRequestDone);
  }
  
  /**
   * Pay way 1 is the value whenPaymentRequestDone checks before emitting
   * EVENT_REQUEST_WECHAT_SUCCEED.
   */
  public static void RequestWeChatPay(int OrderId) { PaymentApi.RequestPayment(OrderId, 1); }
}
