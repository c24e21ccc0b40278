/*
 * Relays product-selection traffic through one shared ProductSelect instance. LoadProducts builds
 * a paged query and hands it to ProductSelectApi. Once Init has registered the HTTP listener, each
 * list response is re-emitted to subscribers as EVENT_WHEN_SELECTABLE_PRODUCTS. SetKeyword and
 * GoodsConfirm emit on the same emitter, so listeners added through On hear both server results
 * and local actions.
 */
package com.telmeren.model;

import com.telmeren.api.ProductSelectApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.utils.O;

import java.util.List;
import java.util.Map;

public class ProductSelect extends BasicModel {

    public static final String EVENT_WHEN_SELECTABLE_PRODUCTS = "EVENT_WHEN_SELECTABLE_PRODUCTS";
    public static final String EVENT_WHEN_SEARCH_KEYWORD = "EVENT_WHEN_SEARCH_KEYWORD";
    public static final String EVENT_SELECT_CONFIRM = "EVENT_SELECT_CONFIRM";

    public static void On(String evt, EventReceiver receiver) {
        me.on(evt, receiver);
    }

    public static void Off(String evt, EventReceiver receiver) {
        me.off(evt, receiver);
    }

    public static void Init() {
        HTTP.On("EVENT_Product_Select_List", whenProductSelect);
    }

    public static void SetKeyword(String keyword) {
        me.emit(EVENT_WHEN_SEARCH_KEYWORD, MapOption.By(keyword));
    }

    public static void GoodsConfirm(List<MapOption> goods_selects) {
        me.emit(EVENT_SELECT_CONFIRM, MapOption.By(goods_selects));
    }
    /**
     * Entries from param go in first, and page and limit are put afterwards, so they replace
     * same-named keys from param. Keyword, sort_by and order are added only when O.iNN accepts
     * them, and the page size is fixed at 100.
     */
    public static void LoadProducts(int sid, String keyword, String sort_by, String order, Map<String, Object> param) {
        Map<String, Object> query = new MapOption().addAll(param);
        query.put("page", sid);
        query.put("limit", 100);
        if (O.iNN(keyword)) query.put("keyword", keyword);
        if (O.iNN(sort_by)) query.put("sort_by", sort_by);
        if (O.iNN(order)) query.put("order", order);
        ProductSelectApi.LoadSelectProducts(query);
    }
    private static final ProductSelect me = new ProductSelect();
    private static EventReceiver whenProductSelect = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption responseMap) {
            // The response map is passed on unchanged, so subscribers read the server fields
            // directly.
            me.emit(EVENT_WHEN_SELECTABLE_PRODUCTS, responseMap);
        }
    };
}
