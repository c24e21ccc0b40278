// Stand-in for Xiaomi push (com.xiaomi.mipush): accepts the call, registers nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /**
     * Unlike the Xiaomi client, no registration result ever reaches the app's push receiver.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
