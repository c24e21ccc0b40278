/*
 * Keeps an in-memory, most-recent-first list of search keywords, mirrored into SPUtils storage as
 * a JSON array under "SearchHistory". Init loads the stored list. Each change goes through
 * _SetHistories, which writes the list back and emits Event_HistoryChange on a private BroadCast
 * that On and Off manage.
 */
package com.telmeren.model;

import com.alibaba.fastjson.JSON;
import com.telmeren.base.event.BroadCast;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.model.BasicModel;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory extends BasicModel {

    public static void On(String evt, EventReceiver receiver) {
        eventEmmiter.on(evt, receiver);
    }

    public static void Off(String evt, EventReceiver receiver) {
        eventEmmiter.off(evt, receiver);
    }

    public static void Init() {
        Histories.addAll(JSON.parseArray(SPUtils.get("SearchHistory", "[]"), String.class));
    }

    private static void _SetHistories() {
        SPUtils.put("SearchHistory", JSON.toJSONString(Histories));
        eventEmmiter.emit("Event_HistoryChange");
    }

    public static void DeleteHistory(String keyword) {
        Histories.remove(keyword);
        _SetHistories();
    }

    public static void ClearHistories() {
        Histories.clear();
        _SetHistories();
    }

    /**
     * Removing before inserting moves a repeated keyword to the front instead of duplicating it:
     * with [b, a], searching a gives [a, b]. A keyword that O.iNN rejects is removed but not
     * re-added, yet CheckSearch is still emitted.
     */
    public static void Search(String keyword) {
        Histories.remove(keyword);
        if (O.iNN(keyword)) {
            Histories.add(0, keyword);
        }
        _SetHistories();
        eventEmmiter.emit("CheckSearch", new MapOption(keyword));
        L.e("keyword=", keyword);
    }

    public static void Edit() {
        eventEmmiter.emit("CheckEdit");
    }

    private static final BroadCast eventEmmiter = new BroadCast();
    private static final ArrayList<String> Histories = new ArrayList<String>();

    /**
     * Builds a new list on every call, so callers cannot reorder Histories through it.
     */
    public static List<MapOption> getHistory() {
        List<MapOption> history = new ArrayList<MapOption>();
        for (String item : Histories) {
            history.add(new MapOption(item));
        }
        return history;
    }
}
