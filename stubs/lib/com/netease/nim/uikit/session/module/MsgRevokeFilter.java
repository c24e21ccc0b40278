// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
