/*
 * Wraps the store-side product endpoints: listing, deleting, is_sold changes, media uploads and
 * base-info edits. Single actions pass an event name to Error and to Emit or EmitWithLoading. The
 * 4Batch helpers and uploads return the Response from Async, so a caller can loop over many
 * products and check each result. The is_sold field is a string, "0" from ShangJia and "1" from
 * XiaJia.
 */
package com.telmeren.api;

import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.utils.L;

import java.io.File;

import okhttp3.Response;

public class StoreProductManagerApi extends HTTP {

    public static void GetProducts(MapOption params) {
        int kind = params.num("K_KIND");
        int store_id = params.num("store_id");
        // K_KIND and store_id are read only for this log line and for Sign; params still goes
        // whole into the query.
        L.e("GetProducts kind=",kind,", storedId=",store_id);
        Get("store/products")
                .Query(params)
                .Sign("K_KIND", kind)
                .Sign("store_id", store_id)
                .Error("EVENT_Manager_LIST")
                .Emit("EVENT_Manager_LIST");
    }

    /*
    商品的删除、上架、下架
     */
    public static void ShangChu(int sid, int pid) {
        Delete("stores/{sid}/products/{pid}")
                .Path("sid", sid)
                .Path("pid", pid)
                .Error("EVENT_ShangChu")
                .EmitWithLoading("EVENT_ShangChu");
    }

    public static void ShangJia(int pid) {
        // ShangJia writes is_sold "0" and signs K_SHANG_JIA true; XiaJia below is the mirror case,
        // with "1" and false.
        Patch("products/{pid}")
                .Path("pid", pid)
                .Field("is_sold", "0")
                .Sign("K_SHANG_JIA", true)
                .Error("EVENT_ShangJia")
                .EmitWithLoading("EVENT_ShangJia");
    }

    public static void XiaJia(int pid) {
        Patch("products/{pid}")
                .Path("pid", pid)
                .Field("is_sold", "1")
                .Sign("K_SHANG_JIA", false)
                .Error("EVENT_XiaJia")
                .EmitWithLoading("EVENT_XiaJia");
    }

    public static Response ShangXiaJia4Batch(int pid, boolean shangjia) {
        // Sends one Patch per product with no event: shangjia true sends is_sold "0" and false
        // sends "1", matching ShangJia and XiaJia.
        return Patch("products/{pid}")
                .Path("pid", pid)
                .Field("is_sold", shangjia ? "0" : "1")
                .Async();
    }

    public static Response DeleteProduct4Batch(int sid, int pid) {
        return Delete("stores/{sid}/products/{pid}")
                .Path("sid", sid)
                .Path("pid", pid)
                .Async();
    }

    public static Response PutProductStatus4Batch(MapOption params) {
        // pid is read for the path, but params, pid included, is also sent whole as fields.
        int pid = params.num("pid");
        return Put("store/products/{pid}")
                .Path("pid", pid)
                .Field(params)
                .Async();
    }

    public static void DeleteVideo(int sid, int pid, int vid) {
        // Emit is given no event name; this path and DeleteImage's take the store id, unlike
        // AddImage, whose path takes only pid.
        Delete("stores/{sid}/products/{pid}/videos/{vid}")
                .Path("sid", sid)
                .Path("pid", pid)
                .Path("vid", vid)
                .Emit();
    }

    public static void DeleteImage(int sid, int pid, int iid) {
        Delete("stores/{sid}/products/{pid}/images/{iid}")
                .Path("sid", sid)
                .Path("pid", pid)
                .Path("iid", iid)
                .Emit();
    }

    public static Response AddImage(int pid, File file, boolean is_default_url) {
        //true 表示true 为默认
        int isDefaultURL = is_default_url ? 1 : 0;
        // For example, is_default_url true sends cover=1.
        return Upload("store/products/{pid}/images")
                .Path("pid", pid)
                .Param("cover", isDefaultURL)
                .File("image", file)
                .Async();
    }

    public static Response AddVideo(int sid, int pid, File file) {
        return Upload("stores/{sid}/products/{pid}/videos")
                .Path("sid", sid)
                .Path("pid", pid)
                .File("video", file)
                .Async();
    }

    /*
    创建和修改卖家商品
     */
    public static void PutBaseInfo(MapOption params) {
        // sid is used only when creating; an update goes to store/products/{pid}, with no store in
        // the path.
        int sid = params.num("sid");
        int pid = params.num("pid");
        //pid==-1表示创建
        if (pid == -1) {
            // Creating: POST into the store's product list; params goes both into the fields and
            // to Sign, so any extra keys in it are sent as well.
            Post("stores/{id}/products")
                    .Path("id", sid)
                    .Field(params)
                    .Sign(params)
                    .Error("EVENT_Put_Base_Info")
                    .EmitWithLoading("EVENT_Put_Base_Info");
        } else {
            Put("store/products/{pid}")
                    .Path("pid", pid)
                    .Field(params)
                    .Sign(params)
                    .Error("EVENT_Put_Base_Info")
                    .EmitWithLoading("EVENT_Put_Base_Info");
        }


    }

    public static void GetStoreProductByPid(int pid) {
        Get("store/products/{pid}")
                .Path("pid", pid)
                .Sign("pid", pid)
                .Error("EVENT_Get_Product")
                .Emit("EVENT_Get_Product");
    }

}
