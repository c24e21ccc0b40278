// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/** Observer registry of the in-process world; MsgService delivers through it on the main thread. */
public class MsgServiceObserve {
    private final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        update(messageObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        update(recentObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        update(notificationObservers, observer, register);
    }

    /**
     * These package-private notify methods are how MsgService raises events in this stub; the
     * SDK's MsgServiceObserve is an interface whose events the SDK raises itself, and it offers no
     * notify methods.
     */
    void notifyReceiveMessage(List<IMMessage> messages) {
        deliver(messageObservers, messages);
    }

    void notifyRecentContact(List<RecentContact> contacts) {
        deliver(recentObservers, contacts);
    }

    void notifyCustomNotification(CustomNotification notification) {
        deliver(notificationObservers, notification);
    }

    private synchronized <T> void update(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private <T> void deliver(List<Observer<T>> observers, final T event) {
        final List<Observer<T>> targets;
        synchronized (this) {
            targets = new ArrayList<>(observers);
        }
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : targets) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
