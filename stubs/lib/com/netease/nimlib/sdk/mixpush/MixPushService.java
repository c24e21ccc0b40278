// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResultFuture;

/** Third-party push is accepted and does nothing visible. */
public class MixPushService {
    public InvocationFuture<Void> enable(boolean enable) {
        return ResultFuture.success(null);
    }
}
