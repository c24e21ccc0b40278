package com.calvono.qihuo.nim;

import com.netease.nim.uikit.NimUIKit;

/**
 * 退出登录时清掉 UI 组件里的云信账号与聊天状态
 */
public class LogoutHelper {
    /**
     * Clears the stored account and user key, then resets the kit's chat state.
     */
    public static void logout() {
        NimUIKit.setAccount(null);
        NimUIKit.setDorrefenUserkey(null);
        NimUIKit.reset();
    }
}
