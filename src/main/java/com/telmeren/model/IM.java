/*
 * Tracks IM state. It reads the unread count from the NIM SDK, relays recent-contact changes as
 * EVENT_RECENT_MSG_CHANGE, and caches the IM account record per user id. checkImAccount returns
 * true only when a record is cached for the current user. Otherwise it asks the server to create
 * one, and the reply is stored and announced as EVENT_IM_ACCOUNT.
 */
package com.telmeren.model;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.telmeren.api.ImApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.base.options.IntMap;
import com.telmeren.utils.O;

import java.util.List;

public class IM extends BasicModel {


    public static String EVENT_IM_ACCOUNT = "EVENT_IM_ACCOUNT";
    public static String EVENT_RECENT_MSG_CHANGE = "EVENT_RECENT_MSG_CHANGE";
    private static IntMap<MapOption> imAccounts = new IntMap<MapOption>();
    private static IM me = new IM();
    private static final Observer<List<RecentContact>> whenRecentContact = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            // The message list is not passed on; subscribers get only the event and must query
            // what they need themselves.
            me.emit(EVENT_RECENT_MSG_CHANGE);
        }
    };


    private static EventReceiver whenImAccountCreate = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            // Stored under the user id that is current when the reply arrives, not when the
            // request was sent.
            imAccounts.put(User.getUserId(),option);
            me.emit(EVENT_IM_ACCOUNT);
        }
    };

    public static void Init(){
        HTTP.On("EVENT_IM_ACCOUNT",whenImAccountCreate);
    }

    public static void RecentContractObserve(boolean register) {
        // Passing true subscribes the shared observer and false unsubscribes the same instance.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(whenRecentContact, register);
    }

    public static void On(String event, EventReceiver receiver) {
        me.on(event, receiver);
    }

    public static void Off(String event, EventReceiver receiver) {
        me.off(event, receiver);
    }

    public static int GetUnreadImCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    public static boolean checkImAccount(){
        boolean exists = O.iNE(imAccounts.get(User.getUserId()));
        if(exists) {
            return exists;
        }
        // Returns false right after firing the request. The record appears only when the reply
        // arrives, which callers can wait for through EVENT_IM_ACCOUNT.
        ImApi.PutImAccount();
        return false;
    }
}
