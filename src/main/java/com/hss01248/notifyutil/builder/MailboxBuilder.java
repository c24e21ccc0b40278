/*
 * Notification builder that collects message lines in the order they are added; build defers to
 * the base builder.
 */
package com.hss01248.notifyutil.builder;

import java.util.ArrayList;

public class MailboxBuilder extends BaseBuilder {
    ArrayList<String> messageList;

    public MailboxBuilder addMsg(String msg) {
        // Created lazily, so the list is null until the first addMsg; duplicate and null messages
        // are kept.
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        messageList.add(msg);
        return this;

    }

    public void build() {
        super.build();
    }
}
