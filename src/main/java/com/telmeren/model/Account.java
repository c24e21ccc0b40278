/*
 * Keeps the list of saved accounts, read from the "USER_ACCOUNT_LIST_FLAG" preference as
 * '&'-separated JSON records, and refreshes each account's public profile over HTTP. Init
 * registers the reply listener, then loads the list and requests info for each id. Each successful
 * reply copies profile fields into the matching records and writes the whole list back to the
 * preference.
 */
package com.telmeren.model;

import com.alibaba.fastjson.JSON;
import com.telmeren.api.AccountApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.utils.GsonUtil;
import com.telmeren.utils.O;
import com.calvono.qihuo.common.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class Account extends BasicModel {

    private static final Account me = new Account();
    /**
     * The loader, the reply listener and the saver share this list; LoadAccounts clears and
     * refills it.
     */
    private static List<MapOption> Accounts = new ArrayList<>();

    private static EventReceiver whenAccountInfo = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            if (!option.isSuccessful()) {
                return;
            }
            // Every stored record with this id is updated, including duplicates.
            int id = option.num("ACCOUNT_ID_FLAG");
            for (MapOption account : Accounts) {
                if (account.num("id") == id) {
                    account.fetch(option.option("profile"), "profile", "avatar", "display_name");
                }
            }
            // Runs once for each successful reply, so the preference is rewritten once per account
            // whose info arrives.
            resetAccounts();
        }
    };

    public static void On(String event, EventReceiver receiver) {
        me.on(event, receiver);
    }

    public static void Off(String event, EventReceiver receiver) {
        me.off(event, receiver);
    }

    public static void Init() {
        HTTP.On("EVENT_ACCOUNT_PUBLIC_INFO", whenAccountInfo);
        LoadAccounts();
    }

    private static void LoadAccounts() {
        Accounts.clear();
        // Java's split drops trailing empty pieces, so the final '&' that resetAccounts writes
        // yields no extra entry; for example, "{a}&{b}&" gives two records.
        String[] accountsArray = SPUtils.getString("USER_ACCOUNT_LIST_FLAG").split("&");
        for (String account : accountsArray) {
            if (O.iNN(account))
                Accounts.add(GsonUtil.toOptions(account));
        }
        for (MapOption account : Accounts) {
            // One request goes out per account. Replies arrive later through whenAccountInfo,
            // which matches them by the ACCOUNT_ID_FLAG value.
            AccountApi.GetAccountInfo(account.num("id"));
        }
    }

    public static void ChangeAccountInfo() {
        // The reply goes through the same whenAccountInfo path, so only a saved record whose id
        // matches the current user is updated.
        AccountApi.GetAccountInfo(User.getUserId());
    }

    private static void resetAccounts() {
        SPUtils.remove("USER_ACCOUNT_LIST_FLAG");
        StringBuilder builder = new StringBuilder(SPUtils.getString("USER_ACCOUNT_LIST_FLAG"));
        for (MapOption account : Accounts) {
            // Only records that pass O.iNE on api_key are written back. Others drop out of storage
            // but stay in memory until the next LoadAccounts.
            if (O.iNE(account.str("api_key"))) {
                builder.append(JSON.toJSONString(account));
                builder.append("&");
            }
        }
        SPUtils.putString("USER_ACCOUNT_LIST_FLAG", builder.toString());
    }
}
