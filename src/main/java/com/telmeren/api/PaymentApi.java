/*
 * Starts payment for an order by id, sending the User.getWeChatUnionId value as openid. payWay is
 * only attached with Sign and is not sent as a field. One event name goes to both Error and
 * EmitWithLoading.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;
import com.telmeren.model.User;

public class PaymentApi extends HTTP {

    public static void RequestPayment(int orderID,int payWay) {
        //openid 代表用户所登陆微信的union_id
        Post("orders/{id}/pay")
                .Path("id",orderID)
                .Param("openid",User.getWeChatUnionId())
                .Sign("PAY_WAY",payWay)
                .Error("EVENT_REQUEST_PAYMENT_DONE")
                .EmitWithLoading("EVENT_REQUEST_PAYMENT_DONE");
    }

}
