// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** A conversation with its last message and unread count, as it was when the list was taken. */
public class RecentContact {
    private final IMMessage lastMessage;
    private final int unreadCount;

    /**
     * A class here; in the SDK RecentContact is an interface.
     */
    public RecentContact(IMMessage lastMessage, int unreadCount) {
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return lastMessage.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return lastMessage.getSessionType();
    }

    public String getFromAccount() {
        return lastMessage.getFromAccount();
    }

    public String getContent() {
        return lastMessage.getContent();
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
