// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

/** Xiaomi push registration is accepted and does nothing visible. */
public class NIMPushClient {
    public static void registerMiPush(Context context, String certificateName, String appId, String appKey) {
    }
}
