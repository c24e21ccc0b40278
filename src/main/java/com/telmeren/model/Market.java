/*
 * Keeps the shared list of markets and turns HTTP replies for market products into per-market
 * events. Init registers five receivers on HTTP and then asks for the market list. A successful
 * market reply replaces the static Markets list and emits EVENT_MARKET_LIST, while each product
 * reply is converted and re-emitted under a name built from its MarketIndex. GetProductsByIndex
 * and the other product methods only send requests, so callers get results by subscribing through
 * On to names from GetEventByIndex or GetSearchEventByIndex. Until the first successful reply,
 * lookups read the four default markets seeded by the static block.
 */
package com.telmeren.model;

import com.telmeren.api.MarketApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.base.rv_adapter.MultiItemOption;
import com.telmeren.utils.O;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Market extends BasicModel {
  public static final String EVENT_MARKET_LIST = "EVENT_MARKET_LIST";
  private static Market me = new Market();
  private static final List<String> defaultTitle = new ArrayList<>();
  /**
   * Replaced wholesale, not edited in place, by whenMarkets, so the index-based getters read
   * whichever list is current.
   */
  private static List<MapOption> Markets = new ArrayList<>();
  
  private static final String Prefix_EVENT_MARKET_PRODUCT_INDEX_ = "EVENT_MARKET_PRODUCT_INDEX_";
  /**
   * Event name for one market's product and recommendation results; for example, index 3 gives
   * EVENT_MARKET_PRODUCT_INDEX_3, and listeners must subscribe with this exact name.
   */
  public static String GetEventByIndex(int index) { return Prefix_EVENT_MARKET_PRODUCT_INDEX_ + index; }
  
  private static final String Prefix_EVENT_SEARCH_MARKET_PRODUCT_INDEX_ = "EVENT_SEARCH_MARKET_PRODUCT_INDEX_";
  public static String GetSearchEventByIndex(int index) { return Prefix_EVENT_SEARCH_MARKET_PRODUCT_INDEX_ + index; }
  
  public static Market Me() { return me; }
  private static final EventReceiver whenMarkets = new EventReceiver() {
    @Override
    protected void runWithOptions(MapOption options) {
      // A failed reply leaves the current list, defaults included, untouched and emits nothing.
      if (!options.isSuccessful()) return;
      Markets = options.list();
      Me().emit(EVENT_MARKET_LIST);
    }
  };
  
  private static final EventReceiver whenProducts = new EventReceiver(true) {
    @Override
    protected void runWithOptions(MapOption options) {
      int id = options.num("MarketIndex");
      List<MultiItemOption> list = MultiItemOption.exchange(options.list(), 1);
      // Normal and recommended results share the same per-market event, and listeners tell them
      // apart by ViewKind, which is Normal here and Recommend in whenRecommendProducts.
      Me().emit(GetEventByIndex(id), new MapOption(list).set("ViewKind", "Normal"));
    }
  };
  
  private static final EventReceiver whenSearchProducts = new EventReceiver(true) {
    @Override
    protected void runWithOptions(MapOption options) {
      int id = options.num("MarketIndex");
      List<MultiItemOption> list = MultiItemOption.exchange(options.list(), 1);
      Me().emit(GetSearchEventByIndex(id), new MapOption(list).set("ViewKind", "Normal"));
    }
  };
  
  private static final EventReceiver whenRecommendProducts = new EventReceiver(true) {
    @Override
    protected void runWithOptions(MapOption options) {
      int id = options.num("MarketIndex");
      List<MultiItemOption> list = MultiItemOption.exchange(options.list(), 1);
      Me().emit(GetEventByIndex(id), new MapOption(list).set("ViewKind", "Recommend"));
    }
  };
  
  private static final EventReceiver whenSearchRecommendProducts = new EventReceiver(true) {
    @Override
    protected void runWithOptions(MapOption options) {
      int id = options.num("MarketIndex");
      List<MultiItemOption> list = MultiItemOption.exchange(options.list(), 1);
      Me().emit(GetSearchEventByIndex(id), new MapOption(list).set("ViewKind", "Recommend"));
    }
  };
  
  public static void InitMarkets() { MarketApi.GetMarkets(); }
  public static void Init() {
    // Receivers are registered before InitMarkets sends its request, so a handler is in place when
    // the reply comes back.
    HTTP.On("EVENT_Market_List", whenMarkets);
    HTTP.On("EVENT_Product_List", whenProducts);
    HTTP.On("EVENT_Product_Recommend", whenRecommendProducts);
    HTTP.On("EVENT_Product_Search_List", whenSearchProducts);
    HTTP.On("EVENT_Product_Search_Recommend", whenSearchRecommendProducts);
    InitMarkets();
  }
  
  public static void On(String event, EventReceiver onReceiver) { Me().on(event, onReceiver); }
  public static void Off(String event, EventReceiver offReceiver) { Me().off(event, offReceiver); }
  
  /* -----------------------------------------------------------------------------------------------------------------
   *
   * GetMarketCount
   * GetMarketIdByIndex
   * GetMarketTitleByIndex
   *
   * GetMarketTitles
   * GetProductsByIndex
   * -----------------------------------------------------------------------------------------------------------------
   */
  public static int GetMarketCount() { return Markets.size(); }
  /**
   * Index is the position in Markets, not the id; with the seeded defaults, index 0 maps to id 1.
   */
  public static int GetMarketIdByIndex(int index) { return Markets.get(index).num("id"); }
  public static String GetMarketTitleByIndex(int index) { return Markets.get(index).str("title"); }
  public static List<String> GetMarketTitles() { return PickListByPath(Markets, "--", "title"); }
  public static void GetProductsByIndex(int index, int Page, String sort, String method, Map<String, Object> params) {
    // params are copied first, so the page, sort_by and order values put afterwards override any
    // same-named entries in params; sort and order are added only when the check on each passes.
    Map hash = new MapOption().addAll(params);
    hash.put("page", Page);
    if (O.iNN(sort)) hash.put("sort_by", sort);
    if (O.iNN(method)) hash.put("order", method);
    MarketApi.GetMarketProducts(index, hash);
  }
  
  public static void GetSearchProductsByIndex(int index, int Page, String KeyWords, String sort, String method, Map<String, Object> params) {
    Map hash = new MapOption().addAll(params);
    hash.put("page", Page);
    if (O.iNN(KeyWords)) hash.put("keyword", KeyWords);
    if (O.iNN(sort)) hash.put("sort_by", sort);
    if (O.iNN(method)) hash.put("order", method);
    MarketApi.GetMarketSearchProducts(index, hash);
  }
  
  public static void GetSearchRecommends(int MarketIndex, int count, String keyword) {
    MarketApi.GetMarketSearchRecommends(MarketIndex, count, keyword);
  }
  public static void GetRecommendProductsByIndex(int index, int size, int count) {
    MarketApi.GetMarketRecommendProducts(index, size, count);
  }
  static {
    int index = 0;
    defaultTitle.add("玉都市场");
    defaultTitle.add("广东市场");
    defaultTitle.add("北京市场");
    defaultTitle.add("云南市场");
    
    while (index < defaultTitle.size()) {
      // Ids are position plus one, so the four defaults get ids 1 to 4.
      Markets.add(new MapOption().set("id", index + 1).set("title", defaultTitle.get(index)));
      index += 1;
    }
  }
}
