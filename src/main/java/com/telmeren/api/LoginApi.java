/*
 * Sends the phone-number requests: an SMS code request, a lookup of one mobile number and an
 * invitation-code request. Each attaches the number with Sign under PHONE and passes one event
 * name to both Error and EmitWithLoading.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;
import com.telmeren.model.OnlineConfig;

public class LoginApi extends HTTP {

    public static void LoginBySMS(String mobile) {
        Post("sms-verication")
                .Field("mobile", mobile)
                .Sign("PHONE", mobile)
                .Error("EVENT_LOGIN_SEND_SMS")
                .EmitWithLoading("EVENT_LOGIN_SEND_SMS");
    }

    public static void GetDorreFenMobile(String mobile) {
        Get("mobiles/{mobile}")
                .Path("mobile", mobile)
                .Sign("PHONE", mobile)
                .Error("EVENT_LOGIN_DORREFEN_PHONE")
                .EmitWithLoading("EVENT_LOGIN_DORREFEN_PHONE");
    }

    public static void RegiestBySMS(String mobile) {
        // Besides the user's mobile, this request carries the inviter's number from
        // OnlineConfig.GetInvitationMobile as inviter_mobile.
        Post("invitation-codes")
                .Field("mobile", mobile)
                .Sign("PHONE", mobile)
                .Field("inviter_mobile", OnlineConfig.GetInvitationMobile())
                .Error("EVENT_REGISTER_SEND_SMS")
                .EmitWithLoading("EVENT_REGISTER_SEND_SMS");
    }
}
