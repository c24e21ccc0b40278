// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoHelper {
    /** Makes account known to the IM world under name, or displayName when name is empty. */
    public static void AddMapingUser(String account, String displayName, String name) {
        NIMClient.getService(UserService.class).saveUserInfo(
                new NimUserInfo(account, TextUtils.isEmpty(name) ? displayName : name, null));
    }

    /** The name to show for account: its user info's name, else the account. */
    public static String getUserDisplayName(String account) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }
}
