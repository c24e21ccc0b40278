// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit.custom;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;

/** Answers user infos from the IM world's UserService. */
public class DefalutUserInfoProvider implements UserInfoProvider {
    public DefalutUserInfoProvider(Context context) {
    }

    @Override
    public UserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    @Override
    public int getDefaultIconResId() {
        return R.drawable.portrait;
    }

    @Override
    public Bitmap getTeamIcon(String teamId) {
        return null;
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(String account) {
        return null;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        return UserInfoHelper.getUserDisplayName(account);
    }
}
