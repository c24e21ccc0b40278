// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit.contact;

import android.content.Context;

public interface ContactEventListener {
    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
