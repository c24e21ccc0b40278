/*
 * Binds each MapOption row by handing it to the row's root view, which must implement
 * RecycleViewItem. It also gives the adapter its own event bus: on, off, once and both emit
 * overloads forward to the single BroadCast instance created in whichever constructor runs.
 */
package com.telmeren.base.rv_adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.BroadCast;
import com.telmeren.base.event.Castable;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;

import java.util.List;

/**
 * desc  :  根据layout+map 渲染数据的adapter
 * item根布局需实现 {@link RecycleViewItem}，并带事件分发
 */
public class EventAdapter extends BaseQuickAdapter<MapOption, BaseViewHolder> implements Castable {
    /**
     * Each adapter creates its own broadcaster, so listeners are not shared between adapters.
     */
    private BroadCast emitter;

    public EventAdapter(int layoutResId, @Nullable List<MapOption> data) {
        super(layoutResId, data);
        emitter = new BroadCast();
    }

    public EventAdapter(@Nullable List<MapOption> data) {
        super(data);
        emitter = new BroadCast();
    }

    public EventAdapter(int layoutResId) {
        super(layoutResId);
        emitter = new BroadCast();
    }

    /**
     * Static shortcut for the layout-only constructor.
     */
    public static EventAdapter Create(int layoutResId) {
        return new EventAdapter(layoutResId);
    }

    /**
     * Throws ClassCastException when the item's root view does not implement RecycleViewItem.
     */
    @Override
    protected void convert(BaseViewHolder helper, MapOption item) {
        ((RecycleViewItem) helper.itemView).render(helper, item);
    }

    @Override
    public void on(String eventName, EventReceiver eventler) {
        emitter.on(eventName, eventler);
    }


    @Override
    public void off(String eventName, EventReceiver eventler) {
        emitter.off(eventName,eventler);
    }

    @Override
    public void once(String eventName, EventReceiver eventler) {
        emitter.once(eventName,eventler);
    }


    @Override
    public void emit(String eventName) {
        emitter.emit(eventName);
    }

    @Override
    public void emit(String eventName, MapOption data) {
        emitter.emit(eventName,data);
    }
}
