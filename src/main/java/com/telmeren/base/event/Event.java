/*
 * Holds one event name and the receivers registered for it, in registration order, in a
 * synchronized list. BroadCast reads this list to emit and to decide when to drop the Event.
 */
package com.telmeren.base.event;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 事件
 */

class Event {

    final String eventName;
    final List<EventReceiver> response;

    static Event Create(String eventName) {
        return new Event(eventName);
    }

    public Event(String eventName) {
        this.eventName = eventName;
        this.response = Collections.synchronizedList(new LinkedList<EventReceiver>());
    }

    /**
     * 增加事件的响应
     *
     * @param event    要注册响应的事件
     * @param receiver 事件响应着
     */
    static void addRespon(Event event, EventReceiver receiver) {
        // Removing first keeps each receiver at most once and moves a re-added receiver to the end
        // of the call order.
        removeRespon(event, receiver);
        event.response.add(receiver);
    }

    /**
     * 删除事件的一个响应
     *
     * @param event          要删除响应的事件
     * @param eventReceiver 响应者
     */
    synchronized static void removeRespon(Event event, EventReceiver eventReceiver) {
        synchronized (event.response) {
            event.response.remove(eventReceiver);
        }
    }
}
