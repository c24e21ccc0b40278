package com.telmeren.base.event;

/**
 * 可以发送广播的
 */
public interface Castable {
    /**
     * 注册一次性的事件
     *
     * @param eventName 事件名称
     * @param onEventRespon 事件响应者
     */
    void once(String eventName, EventReceiver onEventRespon);

    /**
     * 注册一个事件
     *
     * @param eventName 事件名称
     * @param onEventRespon 事件响应者
     */
    void on(String eventName, EventReceiver onEventRespon);

    /**
     * 为一个事件移除注册者
     *
     * @param eventName 事件名称
     * @param onEventRespon 事件响应者
     */
    void off(String eventName, EventReceiver onEventRespon);

    /**
     * 广播一个包含参数的事件
     *
     * @param eventName 事件名称
     * @param options   事件参数
     */
    void emit(String eventName, MapOption options);


    /**
     * 广播一个不带参数的事件
     *
     * @param eventName 事件名称
     */
    void emit(String eventName);
}
