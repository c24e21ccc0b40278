/*
 * Drives login and registration by SMS. CheckDorreFenPhone sends a phone check. On success the
 * listener requests a login SMS; on 404 it either asks for an invitation, when OnlineConfig
 * enables invites, or requests a registration SMS; any other failure emits
 * EVENT_LOGIN_SMS_SEND_FAIL. The SMS replies are then turned into this class's events for
 * subscribers added through On.
 */
package com.telmeren.model;

import com.telmeren.api.LoginApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.utils.ToastUtils;

public class Login extends BasicModel {

    public static String EVENT_LOGIN_SMS_HAS_SEND = "EVENT_LOGIN_SMS_HAS_SEND";
    public static String EVENT_REGISTER_SMS_HAS_SEND = "EVENT_REGISTER_SMS_HAS_SEND";
    public static String EVENT_LOGIN_SMS_SEND_FAIL = "EVENT_LOGIN_SMS_SEND_FAIL";
    public static String EVENT_MUST_INVITE_PHONE = "EVENT_MUST_INVITE_PHONE";

    private static Login me = new Login();

    private static final EventReceiver whenDorreFenPhone = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            if (option.isSuccessful()) {
                // The phone number is read from the reply options, and the login SMS request is
                // built from it.
                LoginApi.LoginBySMS(option.str("PHONE"));
                return;
            }
            // Only 404 leads to the invitation or registration path; any other failure code counts
            // as a send failure.
            if (option.code() == 404) {
                if (OnlineConfig.GetInvitationEnable()) {
                    // The reply options are passed along, so subscribers can read the phone from
                    // them.
                    me.emit(EVENT_MUST_INVITE_PHONE, option);
                } else {
                    LoginApi.RegiestBySMS(option.str("PHONE"));
                }
            } else {
                me.emit(EVENT_LOGIN_SMS_SEND_FAIL);
            }
        }
    };

    private static final EventReceiver whenLoginSmsHasSend = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            if (option.isSuccessful()) {
                ToastUtils.msg("短信发送成功");
            }
            // Both outcomes are emitted with the reply options attached, while the success toast
            // is shown only on success.
            me.emit(option.isSuccessful() ? EVENT_LOGIN_SMS_HAS_SEND : EVENT_LOGIN_SMS_SEND_FAIL, option);
        }
    };

    private static final EventReceiver whenRegisterSmsHasSend = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            if (option.isSuccessful()) {
                me.emit(EVENT_REGISTER_SMS_HAS_SEND, option);
            } else {
                ToastUtils.msg("请求失败");
            }
        }
    };

    public static void Init() {
        HTTP.On("EVENT_LOGIN_DORREFEN_PHONE", whenDorreFenPhone);
        HTTP.On("EVENT_LOGIN_SEND_SMS", whenLoginSmsHasSend);
        HTTP.On("EVENT_REGISTER_SEND_SMS", whenRegisterSmsHasSend);
    }


    public static void On(String event, EventReceiver receiver) {
        me.on(event, receiver);

    }

    public static void Off(String event, EventReceiver receiver) {
        me.off(event, receiver);
    }

    public static void CheckDorreFenPhone(String phone) {
        // The reply arrives at whenDorreFenPhone, which picks the next step, so Init must have
        // registered it before this is called.
        LoginApi.GetDorreFenMobile(phone);
    }



}
