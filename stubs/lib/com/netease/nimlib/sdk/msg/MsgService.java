// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages, unread counts and recent contacts of the in-process world, kept in memory.
 * receiveMessage and receiveCustomNotification are how the other side (e.g. a test) reaches the user.
 */
public class MsgService {
    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private final List<CustomNotification> sentNotifications = new ArrayList<>();
    /** Session id to unread count, in order of last activity (oldest first). */
    private final LinkedHashMap<String, Integer> unread = new LinkedHashMap<>();
    private MsgAttachmentParser attachmentParser;
    private String chattingAccount;

    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (int count : unread.values()) {
            total += count;
        }
        return total;
    }

    public void sendMessage(IMMessage message) {
        store(message, false);
    }

    /**
     * An incoming P2P message from fromAccount. A non-null attachJson is the attachment as it travels,
     * turned into a MsgAttachment by the registered parser.
     */
    public IMMessage receiveMessage(String fromAccount, String content, String attachJson) {
        MsgAttachment attachment = null;
        synchronized (this) {
            if (attachJson != null && attachmentParser != null) {
                attachment = attachmentParser.parse(attachJson);
            }
        }
        IMMessage message = new IMMessage(fromAccount, SessionTypeEnum.P2P, fromAccount, content, attachment);
        store(message, true);
        NIMClient.getService(MsgServiceObserve.class).notifyReceiveMessage(Collections.singletonList(message));
        return message;
    }

    /** Sends a notification to its session; one addressed to the logged-in account comes back to it. */
    public void sendCustomNotification(CustomNotification notification) {
        synchronized (this) {
            sentNotifications.add(notification);
        }
        String account = NIMClient.getService(AuthService.class).getAccount();
        if (account != null && account.equals(notification.getSessionId())) {
            receiveCustomNotification(notification);
        }
    }

    /** The notifications the user has sent, oldest first. */
    public synchronized List<CustomNotification> querySentCustomNotifications() {
        return new ArrayList<>(sentNotifications);
    }

    public void receiveCustomNotification(CustomNotification notification) {
        NIMClient.getService(MsgServiceObserve.class).notifyCustomNotification(notification);
    }

    public synchronized List<IMMessage> queryMessagesBlock(String sessionId) {
        List<IMMessage> messages = sessions.get(sessionId);
        return messages == null ? new ArrayList<IMMessage>() : new ArrayList<>(messages);
    }

    /** Recent contacts, the latest conversation first. */
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> contacts = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : unread.entrySet()) {
            List<IMMessage> messages = sessions.get(entry.getKey());
            contacts.add(0, new RecentContact(messages.get(messages.size() - 1), entry.getValue()));
        }
        return contacts;
    }

    /** The session the user has open; its messages arrive read. Null when no chat is open. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingAccount = account;
        }
        if (account != null) {
            clearUnreadCount(account, sessionType);
        }
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            Integer count = unread.get(account);
            if (count == null || count == 0) {
                return;
            }
            unread.put(account, 0);
        }
        NIMClient.getService(MsgServiceObserve.class).notifyRecentContact(queryRecentContactsBlock());
    }

    private void store(IMMessage message, boolean incoming) {
        String sessionId = message.getSessionId();
        synchronized (this) {
            List<IMMessage> messages = sessions.get(sessionId);
            if (messages == null) {
                messages = new ArrayList<>();
                sessions.put(sessionId, messages);
            }
            messages.add(message);
            Integer count = unread.remove(sessionId);
            int unreadCount = count == null ? 0 : count;
            if (incoming && !sessionId.equals(chattingAccount)) {
                unreadCount++;
            }
            unread.put(sessionId, unreadCount);
        }
        NIMClient.getService(MsgServiceObserve.class).notifyRecentContact(queryRecentContactsBlock());
    }
}
