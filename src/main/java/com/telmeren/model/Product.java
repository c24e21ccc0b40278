package com.telmeren.model;

import com.telmeren.api.ProductApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.base.options.IntMap;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.App;
import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.SizeBean;

import java.util.ArrayList;
import java.util.List;

public class Product extends BasicModel {
    public static final String EVENT_DETAIL       = "EVENT_DETAIL";
    public static final String EVENT_DETAIL_ERROR = "EVENT_DETAIL_ERROR";
    public static final String EVENT_UNCOLLECT    = "EVENT_UNCOLLECT";
    public static final String EVENT_COLLECT      = "EVENT_COLLECT";
    public static final String EVENT_COLLECTIONS  = "EVENT_COLLECTIONS";
    public static final String EVENT_LOCK         = "EVENT_LOCK";
    public static final String EVENT_LOCK_NOTICE  = "EVENT_LOCK_NOTICE";

    public static final String K_PRODUCT_ID                    = "K_PRODUCT_ID";
    public static final String K_SPECIFICATION_WATER           = "K_SPECIFICATION_WATER";
    public static final String K_SPECIFICATION_COLOR           = "K_SPECIFICATION_COLOR";
    public static final String K_SPECIFICATION_BRACELET_SIZE  = "K_SPECIFICATION_BRACELET_SIZE";

    /**
     * Every field is static; this single instance exists only to emit model events to the
     * listeners registered through On and Off.
     */
    private static final Product me = new Product();
    private static              String  lockNotice;
    /**
     * Replaced wholesale by a favourites-list response, then added to or removed from by favourite
     * and unfavourite responses.
     */
    private static              List<Integer> favorProductIds = new ArrayList<>();
    /**
     * Keyed by product id; each value is the detail response itself, with the K_SPECIFICATION_*
     * keys added and, after a lock, a "locked" flag.
     */
    private static              IntMap<MapOption> products= new IntMap<>();

    private static EventReceiver whenUserFavorList = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption o) {
            // A 404 code counts as an empty favourites list rather than an error, so the cache is
            // cleared and listeners still get EVENT_COLLECTIONS.
            List<MapOption> list = (404==o.num("K_RESPONSE_CODE")) ?
                    new ArrayList<MapOption>() : o.list();
            favorProductIds.clear();
            for (MapOption p : list) {
                // Each favourite entry nests its product under "product", so the id is read from
                // product.id.
                favorProductIds.add(Product.GetIntRecordByPath(p,"product","id"));
            }
            me.emit(EVENT_COLLECTIONS);
        }
    };
    private static EventReceiver whenCollectProduct = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption o) {
            // EVENT_COLLECT is emitted on failure too, carrying the id as a string; listeners tell
            // the outcome with CheckFavorProductById.
            if(o.is("K_RESPONSE_SUCCESSFUL")) { favorProductIds.add(o.num(K_PRODUCT_ID)); }
            me.emit(EVENT_COLLECT, new MapOption().set(K_PRODUCT_ID,o.str(K_PRODUCT_ID)));
        }
    };
    private static EventReceiver whenUncollectProduct = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption o) {
            // The Integer cast makes List.remove remove by value; a plain int would be taken as an
            // index into the list.
            if(o.is("K_RESPONSE_SUCCESSFUL")){ favorProductIds.remove(((Integer)o.num(K_PRODUCT_ID))); }
            me.emit(EVENT_UNCOLLECT, new MapOption().set(K_PRODUCT_ID,o.str(K_PRODUCT_ID)));
        }
    };
    private static EventReceiver whenDetail = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption o) {
            // Specification titles are copied into the record before it is cached, so the
            // specification getters read plain keys. This needs ProductCondition's lists to be
            // loaded, or no key is added.
            initSpecification(o);
            // A later detail response for the same id replaces the earlier record.
            products.put(o.num(K_PRODUCT_ID),o);
            me.emit(EVENT_DETAIL);
        }
    };
    private static EventReceiver whenLockNotice = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption o) {
            // Cached so LoadLockNotice can answer later calls without another request.
            lockNotice = o.got("content");
            me.emit(EVENT_LOCK_NOTICE,new MapOption(lockNotice));
        }
    };
    private static EventReceiver whenLock = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption o) {
            // Success wins over any code, then 423, 406 and 403 each get their own message; any
            // other failure gets the generic one.
            int status = o.num("K_RESPONSE_CODE");
            String msg = "锁定失败，如有疑问请咨询客服";
            if (o.is("K_RESPONSE_SUCCESSFUL")) {
                msg = "锁定成功";
            } else if (status == 423) {
                msg = "该商品已被其他用户锁定";
            } else if (status == 406) {
                msg = "您还未度过锁定冷却期，请稍后重试";
            } else if (status == 403) {
                msg = "权限不足，无法锁定商品";
            }
            ToastUtils.msg(msg);
            // A 423 also marks the cached record as locked, because the product is locked, only by
            // another user; GetLockByUserId tells whose lock it is. Other failures emit nothing.
            if (o.is("K_RESPONSE_SUCCESSFUL") || status == 423) {
                O.cNN(products.get(o.num(K_PRODUCT_ID))).set("locked", true);
                me.emit(EVENT_LOCK);
            }
        }
    };

    /**
     * Each of the six receivers is keyed by the HTTP event name its API call reports under.
     */
    public static void Init() {
        HTTP.On("EVENT_USER_FAVOR_PRODUCT_LIST",   whenUserFavorList); // 收藏夹列表
        HTTP.On("EVENT_FAVOR_PRODUCT",            whenCollectProduct); // 收藏商品
        HTTP.On("EVENT_UNFAVOR_PRODUCT",        whenUncollectProduct); // 取消收藏
        HTTP.On("EVENT_PRODUCT_DETAIL",                 whenDetail); // 商品详情
        HTTP.On("EVENT_LOCK_NOTICE",                 whenLockNotice); // 锁货时间
        HTTP.On("EVENT_LOCK",                               whenLock); // 锁货
    }
    /**
     * Only the detail cache is cleared; favourites and the lock notice stay.
     */
    public static void Clear() { products.clear(); }

    public static void On(String eventId, EventReceiver receiver) { me.on(eventId, receiver); }
    public static void Off(String eventId, EventReceiver receiver) { me.off(eventId, receiver); }

    /**
     * Each specification with a non-empty title is classed by its id through ProductCondition, and
     * the title is stored under the matching key. A later specification of the same type
     * overwrites an earlier one, and ids of type NONE are skipped.
     */
    private static MapOption initSpecification(MapOption record) {
        List<MapOption> list = record.got("specifications");
        if (O.iE(list)) { return record; }
        for (MapOption mo : list) {
            String title = mo.got("title");
            if (O.iE(title)) { continue; }
            switch (ProductCondition.GetSpecificationIdType(mo.num("id"))) {
                case ProductCondition.SPECIFICATION_TYPE_COLOR: record.put(K_SPECIFICATION_COLOR,title); break;
                case ProductCondition.SPECIFICATION_TYPE_SIZE: record.put(K_SPECIFICATION_BRACELET_SIZE,title); break;
                case ProductCondition.SPECIFICATION_TYPE_WATER: record.put(K_SPECIFICATION_WATER,title); break;
            }
        }
        return record;
    }

    public static boolean CheckFavorProductById(int pid) { return favorProductIds.contains(pid); }

    public  static MapOption GetProductById(int pid) { return products.get(pid); }
    /**
     * True after a successful or 423 lock response, even if the server record had no such flag.
     */
    public  static boolean GetLockById(int pid) { return  GetBooleanRecordByPath(products, pid,"locked"); }
    public  static boolean GetLockByUserId(int pid) {
        // Compares the nested locked_product.user.id with the logged-in user's id.
        return  GetIntRecordByPath(products, pid, "locked_product", "user", "id")==App.getCurrentUserId();
    }
    public  static String  GetLockUserNameById(int pid) {
        return  GetStringRecordByPath(products, pid, "locked_product", "user", "username");
    }
    public  static boolean GetNegotiableById(int pid) { return GetBooleanRecordByPath(products, pid,"negotiable"); }
    public  static boolean GetStatusSaleById(int pid) {
        // On sale means saleable and not yet sold.
        return GetBooleanRecordByPath(products, pid,"is_saleable")
          && !GetBooleanRecordByPath(products, pid,"is_sold");
    }
    public  static String  GetPriceById(int pid) {
        // The price comes back as a string, "0" when absent.
        return GetRecordWithDefaultByPath(products,"0",pid,"price");
    }
    public  static String  GetWholesalerPriceById(int pid) {
        return GetRecordWithDefaultByPath(products,"0",pid,"wholesaler_price");
    }
    public  static String  GetTitleById(int pid) { return GetStringRecordByPath(products, pid, "title"); }
    public  static String  GetDefaultImageById(int pid) { return GetStringRecordByPath(products,pid,"default_image"); }
    public  static String  GetNegotiableLableById(int pid) {
        return GetStringRecordByPathDefalutEmpty(products, pid, "negotiable_label");
    }
    public  static String  GetSpecificationWaterById(int pid) {
        return GetStringRecordByPathDefalutEmpty(products, pid, K_SPECIFICATION_WATER);
    }
    public  static String  GetSpecificationColorById(int pid) {
        return GetStringRecordByPathDefalutEmpty(products, pid, K_SPECIFICATION_COLOR);
    }
    public  static String  GetSpecificationBraceletSizeById(int pid) {
        return GetStringRecordByPathDefalutEmpty(products, pid, K_SPECIFICATION_BRACELET_SIZE);
    }
    public  static String  GetShortDescriptionById(int pid) {
        return GetStringRecordByPathDefalutEmpty(products, pid, "short_description");
    }
    public  static String  GetWarehouseNoById(int pid) { return GetStringRecordByPathDefalutEmpty(products, pid, "pn"); }
    public  static String  GetVideoSource(int pid) {
        return GetStringRecordByPathDefalutEmpty(products, pid, "video","source");
    }
    public  static String  GetVideoThumb(int pid) {
        return GetStringRecordByPathDefalutEmpty(products, pid, "video","thumb");
    }
    public  static List<String> GetCategoryTree(int pid) {
        return GetListByPath(products, pid,"category_tree");
    }
    public  static float GetSizeLengthById(int pid) { return GetFloatRecordByPath(products, pid, "size", "length"); }
    public  static float GetSizeWidthById(int pid) { return GetFloatRecordByPath(products, pid, "size", "width"); }
    public  static float GetSizeHeightById(int pid) { return GetFloatRecordByPath(products, pid, "size", "height"); }
    public  static float GetBaseSizeLengthById(int pid) { return GetFloatRecordByPath(products, pid, "base_size", "length"); }
    public  static float GetBaseSizeWidthById(int pid) { return GetFloatRecordByPath(products, pid, "base_size", "width"); }
    public  static float GetBaseSizeHeightById(int pid) { return GetFloatRecordByPath(products, pid, "base_size", "height"); }
    public  static ImageOrVideoBean GetVideoBeanById(int pid) {
        return GetBeanByPath(products, ImageOrVideoBean.class, pid, "video");
    }
    public  static BaseSizeBean GetBaseSizeBeanById(int pid) {
        return GetBeanByPath(products, BaseSizeBean.class, pid, "base_size");
    }
    public  static SizeBean GetSizeBeanById(int pid) {
        return GetBeanByPath(products, SizeBean.class, pid, "size");
    }
    public  static int GetImagesSizeById(int pid) { return GetListSizeByPath(products, pid, "images"); }
    public  static List<String> GetImageSourcesById(int pid) {
        // Takes "source" from each entry of "images", keeping their order.
        return PickListByPath(GetListByPath(products, pid, "images"),"--","source");
    }
    public  static List<String> GetImageThumbsById(int pid) {
        return PickListByPath(GetListByPath(products, pid, "images"),"--","thumb");
    }
    private static List<String> GetLentTreeById(int pid) {
        return GetListByPath(products, pid,"lent_region_tree");
    }
    private static List<String> GetRegionTreeById(int pid) { return GetListByPath(products, pid,"region_tree"); }

    /**
     * True when any one dimension is positive; all three at zero counts as having no size.
     */
    public  static boolean HasSize(int pid) {
        return GetFloatRecordByPath(products, pid, "size", "width") > 0
          ||   GetFloatRecordByPath(products, pid, "size", "height") > 0
          ||   GetFloatRecordByPath(products, pid, "size", "length") > 0;
    }
    public  static boolean HasBaseSize(int pid) {
        return GetFloatRecordByPath(products, pid, "base_size", "width") > 0
          ||   GetFloatRecordByPath(products, pid, "base_size", "height") > 0
          ||   GetFloatRecordByPath(products, pid, "base_size", "length") > 0;
    }
    /**
     * The last entry of lent_region_tree is used first, then the last of region_tree, then an
     * empty string.
     */
    public  static String GetAddressTextById(int pid) {
        List<String> lent = GetLentTreeById(pid);
        if (O.iNE(lent)) { return lent.get(lent.size()-1); }
        List<String> region = GetRegionTreeById(pid);
        if (O.iNE(region)) { return region.get(region.size()-1); }
        return "";
    }
    /**
     * Undetermined means negotiable with no label or exactly "询价". Example: negotiable true, label
     * "" gives true; label "可议" gives false, while IsNegotiablePrice gives true for it whatever
     * the negotiable flag is.
     */
    public  static boolean IsPriceUndetermined(int pid) {
        String label = GetStringRecordByPathDefalutEmpty(products,pid,"negotiable_label");
        return GetBooleanRecordByPath(products, pid,"negotiable")
        && (O.iE(label) || label.equals("询价"));
    }
    public  static boolean IsNegotiablePrice(int pid) {
        String label = GetStringRecordByPathDefalutEmpty(products,pid,"negotiable_label");
        return O.iNE(label) && !label.equals("询价");
    }
    public  static boolean IsPriceUnitYuanById(int pid) {
        // Prices below 10000 are shown in yuan, e.g. "9800" gives true, "12000" false; a missing
        // or non-numeric price counts as zero.
        String price = GetRecordWithDefaultByPath(products,"0",pid,"price");
        try { return Double.parseDouble(price)<10000; }
        catch (NumberFormatException e) { return true; }
    }

    /**
     * Fetches only when forced or nothing is cached, and otherwise replays EVENT_COLLECTIONS, so
     * callers wait for the same event either way. An empty favourites list is therefore fetched
     * again on every call.
     */
    public  static void LoadFavorProductLists(boolean forced) {
        if (forced || O.iE(favorProductIds)) { LoadFavorPids(); }
        else { me.emit(EVENT_COLLECTIONS); }
    }
    public  static void LoadDetailByPid(int pid) { ProductApi.GetProductDetail(pid); }
    public  static void LoadFavorPids() { ProductApi.GetUserFavorPids(); }
    public  static void LoadLockNotice() {
        // An empty cached notice is fetched again; otherwise the cached text is replayed as the
        // same event.
        if (O.iE(lockNotice)) { ProductApi.GetProductLockNotice(); }
        else { me.emit(EVENT_LOCK_NOTICE,new MapOption(lockNotice)); }
    }

    /** -  -  -  actions - --- - */

    public  static void NoteProduct(boolean noted, int productId) {
        // noted means the product is currently a favourite, so true sends the unfavourite request;
        // the result comes back through whenUncollectProduct.
        if (noted) {
            ProductApi.UnFavoriteProduct(productId);
        } else {
            ProductApi.FavoriteProduct(productId);
        }
    }
    public  static void LockedByPid(int pid) {
        App.checkLogin();
        // The result returns through whenLock, which shows the toast and updates the cached
        // record.
        ProductApi.Lock(pid);
    }
}
