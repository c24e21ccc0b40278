/*
 * Registers EventReceiver objects under event names and runs them when a name is emitted. Each
 * name maps to one Event in eventsList, which is created on first lookup. Receivers added through
 * once are kept under a second name built by GetOnceEvent. emit runs the plain event's receivers,
 * then the once event's, and then drops the once event, so its receivers do not run on the next
 * emit. Receivers flagged synchronous run on the emitting thread; the rest are posted to their own
 * Handler.
 */
package com.telmeren.base.event;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BroadCast implements Castable {

    /**
     * The list is a synchronized wrapper, but iterating it still needs a manual lock on the list,
     * which is why every loop over it below runs inside synchronized (eventsList).
     */
    private final List<Event> eventsList = Collections.synchronizedList(new LinkedList<>());

    /**
     * 获得一个事件，有则返回，无则创建并返回
     *
     * @param eventName       事件名称
     * @return 事件
     */
    private static synchronized Event getEvent(BroadCast broadcast, String eventName) {
        synchronized (broadcast.eventsList) {
            // The loop does not break, so the last match wins. Events are only created here under
            // the lock, so each name has at most one Event.
            Event tempEvent = null;
            for (Event item : broadcast.eventsList) {
                if (item.eventName.equals(eventName)) {
                    tempEvent = item;
                }
            }
            // A lookup also creates the Event, so emitting a name nobody registered leaves an
            // empty plain Event for that name in the list.
            if (null == tempEvent) {
                broadcast.eventsList.add((tempEvent = Event.Create(eventName)));
            }
            return tempEvent;
        }
    }

    private void addRespon(String eventName, EventReceiver onEventRespon) {
        final Event event = getEvent(this, eventName);
        // Event.addRespon removes the receiver first, so registering the same receiver twice keeps
        // one entry.
        Event.addRespon(event, onEventRespon);
    }

    /**
     * 移除相应事件里面的响应人，如果没有其他响应人则删掉这个事件
     *
     * @param eventName      事件名称
     * @param onEventRespone 响应者
     */
    private static synchronized void removeRespon(BroadCast broadcast, String eventName, EventReceiver onEventRespone) {
        synchronized (broadcast.eventsList) {
            Event tempEvent = null;
            for (Event item : broadcast.eventsList) {
                if (item.eventName.equals(eventName)) {
                    tempEvent = item;
                }
            }
            if (null != tempEvent) {
                final Event event = tempEvent;
                Event.removeRespon(event, onEventRespone);
                // Dropping the Event when its last receiver leaves means a later lookup recreates
                // it empty.
                if (event.response.size() <= 0) {
                    broadcast.eventsList.remove(event);
                }
            }
        }
    }

    /**
     * 注册一个一次性的事件
     *
     * @param eventName      事件名称
     * @param onEventRespon 响应者
     */
    @Override
    public void once(String eventName, EventReceiver onEventRespon) {
        // The receiver is stored under the suffixed name, e.g. once("login", r) adds r to
        // "login:(once)".
        addRespon(GetOnceEvent(eventName), onEventRespon);
    }

    /**
     * 注册一个事件
     *
     * @param eventName      事件名称
     * @param onEventRespon 响应者
     */
    @Override
    public void on(String eventName, EventReceiver onEventRespon) {
        addRespon(eventName, onEventRespon);
    }

    /**
     * 为一个事件移除注册者
     *
     * @param eventName      事件名称
     * @param onEventRespon 响应者
     */
    @Override
    public void off(String eventName, EventReceiver onEventRespon) {
        // A receiver is removed whether it was added with on or with once.
        removeRespon(this, eventName, onEventRespon);
        removeRespon(this, GetOnceEvent(eventName), onEventRespon);
    }

    /**
     * 执行响应
     *
     * @param event    相应
     * @param options
     */
    private static void invokeRespon(Event event, MapOption options) {
        for (EventReceiver onEventRespon : event.response) {
            // Synchronous receivers finish before emit returns; the others run later on their
            // Handler's thread, after getDelayMillis().
            if (onEventRespon.getSynchronize()) {
                onEventRespon.runWithOptions(options);
            } else {
                // Also stores the options for the receiver's own run(), which reads the last value
                // set.
                onEventRespon.setOptions(options);
                // Each posted run carries the options of its own emit, so a second emit before the
                // post runs does not change what the first run sees.
                onEventRespon.getHandler().postDelayed(() -> onEventRespon.runWithOptions(options), onEventRespon.getDelayMillis());
            }
        }
    }

    /**
     * 广播一个包含参数的事件
     *
     * @param eventName 事件名称
     * @param options   选项
     */
    @Override
    public synchronized void emit(String eventName, MapOption options) {
        // Order matters: plain receivers run first, then once receivers, and only then is the once
        // event removed. A once receiver that was posted rather than run synchronously still runs
        // later, because its post is already queued.
        invokeRespon(getEvent(this, eventName), options);
        invokeRespon(getEvent(BroadCast.this, GetOnceEvent(eventName)), options);
        removeOnceEvent(BroadCast.this, eventName);
    }

    /**
     * 广播一个不带参数的事件
     *
     * @param eventName 事件名称
     */
    @Override
    public synchronized void emit(String eventName) {
        // Emitting without options passes a fresh empty MapOption rather than null.
        emit(eventName, MapOption.Create());
    }

    /**
     * 删除一次性事件
     *
     * @param broadcast 广播发射器（里边包含事件列表）
     * @param eventName 事件名称
     */
    private static void removeOnceEvent(BroadCast broadcast, String eventName) {
        synchronized (broadcast.eventsList) {
            Event tempEvent = null;
            for (Event item : broadcast.eventsList) {
                // Compares against the suffixed name, e.g. "login" matches the Event named
                // "login:(once)".
                if (item.eventName.equals(GetOnceEvent(eventName))) {
                    tempEvent = item;
                }
            }
            if (null != tempEvent) {
                broadcast.eventsList.remove(tempEvent);
            }
        }
    }

    private static String GetOnceEvent(String eventName) {
        return eventName + ":(once)";
    }
}
