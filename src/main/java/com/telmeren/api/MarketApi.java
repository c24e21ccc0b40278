/*
 * Requests the market list and the product lists for each market. Callers pass a market index, not
 * an id: the path-based calls resolve it through Market.GetMarketIdByIndex. Every call except
 * GetMarkets attaches the raw index with Sign under MarketIndex. Recommended products come from
 * one shared endpoint that takes no market id and is filtered by page plus category or keyword.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;
import com.telmeren.model.Market;

import java.util.Map;

public class MarketApi extends HTTP {

    public static void GetMarkets() {
        Get("markets").Emit("EVENT_Market_List");
    }

    // 现货 市场产品通用
    public static void GetMarketProducts(int index, Map<String, Object> params) {
        // The caller's map is added whole as the query; GetMarketSearchProducts below sends this
        // same request and differs only in its event name.
        Get("markets/{mid}/products")
                .Path("mid", Market.GetMarketIdByIndex(index))
                .Sign("MarketIndex", index)
                .Query(params)
                .Error("EVENT_Product_List")
                .Emit("EVENT_Product_List");
    }

    // 现货 市场推荐
    public static void GetMarketRecommendProducts(int index, int page, int category_id) {
        Get("recommended-products")
                .Sign("MarketIndex", index)
                .Query("page", page)
                .Query("category_id", category_id)
                .Error("EVENT_Product_Recommend")
                .Emit("EVENT_Product_Recommend");
    }

    // 现货 搜索
    public static void GetMarketSearchProducts(int index, Map<String, Object> params) {
        Get("markets/{mid}/products")
                .Path("mid", Market.GetMarketIdByIndex(index))
                .Sign("MarketIndex", index)
                .Query(params)
                .Error("EVENT_Product_Search_List")
                .Emit("EVENT_Product_Search_List");
    }

    // 现货 搜索推荐
    public static void GetMarketSearchRecommends(int index, int page, String keyword) {
        Get("recommended-products")
                .Sign("MarketIndex", index)
                .Query("page", page)
                .Query("keyword", keyword)
                .Error("EVENT_Product_Search_Recommend")
                .Emit("EVENT_Product_Search_Recommend");
    }

}
