// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * User infos of the in-process world: those it was given (saveUserInfo) and the user's own updates, else the
 * name the IM server holds for the account.
 */
public class UserService {
    /** The IM server's accounts, account to name: kept across client inits, filled by the backend with its seed's IM accounts and whoever creates or signs in an account. */
    private static final Map<String, String> serverAccounts = new ConcurrentHashMap<>();
    private final Map<String, NimUserInfo> users = new LinkedHashMap<>();

    /** The IM server's side: the account now exists (or has signed in) under this name. */
    public static void registerAccount(String account, String name) {
        serverAccounts.put(account, name);
    }

    public synchronized void saveUserInfo(NimUserInfo info) {
        users.put(info.getAccount(), info);
    }

    public synchronized NimUserInfo getUserInfo(String account) {
        NimUserInfo info = users.get(account);
        if (info == null && account != null && serverAccounts.containsKey(account)) {
            info = new NimUserInfo(account, serverAccounts.get(account), null);
        }
        return info;
    }

    public synchronized List<NimUserInfo> getAllUserInfo() {
        return new ArrayList<>(users.values());
    }

    /** Updates the logged-in user's own name and avatar. */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        // Unlike the SDK, which sends the change to the IM server, this stub only updates its own
        // map and reports success at once.
        String account = NIMClient.getService(AuthService.class).getAccount();
        if (account == null) {
            return ResultFuture.failure(ResultFuture.CODE_NOT_LOGGED_IN);
        }
        synchronized (this) {
            NimUserInfo old = getUserInfo(account);
            String name = old == null ? null : old.getName();
            String avatar = old == null ? null : old.getAvatar();
            if (fields.containsKey(UserInfoFieldEnum.Name)) {
                name = (String) fields.get(UserInfoFieldEnum.Name);
            }
            if (fields.containsKey(UserInfoFieldEnum.AVATAR)) {
                avatar = (String) fields.get(UserInfoFieldEnum.AVATAR);
            }
            users.put(account, new NimUserInfo(account, name, avatar));
        }
        return ResultFuture.success(null);
    }
}
