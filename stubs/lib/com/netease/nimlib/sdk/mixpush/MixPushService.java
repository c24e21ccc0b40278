// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

/** Third-party push is accepted and does nothing visible; the push no-disturb window is kept. */
public class MixPushService {
    private NoDisturbConfig noDisturb = new NoDisturbConfig(false, null, null);

    public InvocationFuture<Void> enable(boolean enable) {
        return ResultFuture.success(null);
    }

    /** Push no-disturb on from startTime to endTime ("22:00", "8:00"), or off. */
    public synchronized InvocationFuture<Void> setPushNoDisturbConfig(boolean isOpen, String startTime, String endTime) {
        noDisturb = new NoDisturbConfig(isOpen, startTime, endTime);
        return ResultFuture.success(null);
    }

    public synchronized NoDisturbConfig getPushNoDisturbConfig() {
        return noDisturb;
    }
}
