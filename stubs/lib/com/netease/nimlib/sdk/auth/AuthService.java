// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ResultFuture;

/** Login succeeds for a non-empty account and token (the backend issued them) and fails with 302 otherwise. */
public class AuthService {
    private String account;

    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return ResultFuture.failure(ResultFuture.CODE_WRONG_ACCOUNT_OR_TOKEN);
        }
        account = info.getAccount();
        return ResultFuture.success(info);
    }

    public synchronized void logout() {
        account = null;
    }

    /** The logged-in account, null when logged out. */
    public synchronized String getAccount() {
        return account;
    }
}
