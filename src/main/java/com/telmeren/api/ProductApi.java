/*
 * Covers product favorites, product detail, the lock notice and locking. Unfavoriting takes two
 * requests. UnFavoriteProduct registers whenFpid with Once on EVENT_FPID and then asks for the
 * user's favorite entry for that product. whenFpid then deletes that entry by its own id and
 * reports under EVENT_UNFAVOR_PRODUCT.
 */
package com.telmeren.api;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.model.User;

public class ProductApi extends HTTP {

    public static void GetUserFavorPids() {
        Get("user/favorite-products")
                .Query("limit", 1000)
                .Emit("EVENT_USER_FAVOR_PRODUCT_LIST");
    }

    public static void FavoriteProduct(int pid) {
        Post("user/favorite-products")
                .Field("product_id", pid)
                .Sign("K_PRODUCT_ID", pid)
                .Error("EVENT_FAVOR_PRODUCT")
                .Emit("EVENT_FAVOR_PRODUCT");
    }

    /*************UNFAVOR START**************/
    public static void UnFavoriteProduct(int pid) {
        // Registered before the Get is built, so the receiver is already in place when the
        // EVENT_FPID reply is emitted.
        Once("EVENT_FPID", whenFpid);
        Get("user/favorite-products")
                .Query("product_id", pid)
                .Query("limit", 1)
                .Sign("K_PRODUCT_ID", pid)
                .Emit("EVENT_FPID");
    }

    /**
     * A successful reply with an empty list is passed on like a failed lookup.
     */
    private static EventReceiver whenFpid = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption ret) {
            int code = ret.num("K_RESPONSE_CODE");
            // Only the first list entry is used, since the lookup asked for limit 1 filtered by
            // product_id.
            if (ret.is("K_RESPONSE_SUCCESSFUL") && !ret.list().isEmpty()) {
                MapOption fp = (MapOption) ret.list().get(0);
                int fpid = fp.num("id");
                // The favorite entry's id, not the product id, names what to delete: for product
                // 42 with favorite entry 7, this deletes user/favorite-products/7, carrying
                // K_PRODUCT_ID forward from ret.
                ProductApi.Delete("user/favorite-products/{fpid}")
                        .Path("fpid", fpid)
                        .Sign("K_PRODUCT_ID", ret.get("K_PRODUCT_ID"))
                        .Error("EVENT_UNFAVOR_PRODUCT")
                        .Emit("EVENT_UNFAVOR_PRODUCT");
            } else {
                // ret is emitted unchanged, so its K_PRODUCT_ID and response fields reach the
                // EVENT_UNFAVOR_PRODUCT listeners.
                HTTP.getInstance().emit("EVENT_UNFAVOR_PRODUCT", ret);
            }
        }
    };
    /*************UNFAVOR END**************/

    public static void GetProductDetail(int pid) {
        Get("products/{id}")
                .Path("id", pid)
                .Sign("K_PRODUCT_ID", pid)
                .Emit("EVENT_PRODUCT_DETAIL");
    }

    public static void GetProductLockNotice() {
        Get("articles/lock_product_notice")
                .EmitWithLoading("EVENT_LOCK_NOTICE");
    }

    public static void Lock(int pid) {
        // The product id goes in the form body, while the path uses the id from User.getUserId.
        Post("users/{uid}/locked-products")
                .Path("uid", User.getUserId())
                .Sign("K_PRODUCT_ID", pid)
                .Field("product_id", pid)
                .Error("EVENT_LOCK")
                .EmitWithLoading("EVENT_LOCK");
    }

}
