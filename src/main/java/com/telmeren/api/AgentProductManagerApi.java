/*
 * Wraps the agent-side product endpoints on top of the inherited HTTP request builder. Single
 * actions pass an event name to Error and to Emit or EmitWithLoading. The batch and upload helpers
 * instead return the okhttp Response from Async for the caller to inspect. Every store-scoped path
 * here takes its agent id from App.getCurrentUserId, while the agent/products paths carry no agent
 * id at all.
 */
package com.telmeren.api;

import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.calvono.qihuo.App;

import java.io.File;

import okhttp3.Response;

public class AgentProductManagerApi extends HTTP {

    /**
     * K_KIND and store_id are read out of params only to be attached with Sign; params is still
     * sent whole as the query, so those keys go to the server too.
     */
    public static void GetProducts(MapOption params) {
        int kind = params.num("K_KIND");
        int store_id = params.num("store_id");
        Get("agent/products")
                .Query(params)
                .Sign("K_KIND", kind)
                .Sign("store_id", store_id)
                .Error("EVENT_Manager_LIST")
                .Emit("EVENT_Manager_LIST");
    }

    public static void ShangChu(int sid, int pid) {
        Delete("agents/{aid}/stores/{sid}/products/{pid}")
                .Path("aid", App.getCurrentUserId())
                .Path("sid", sid)
                .Path("pid", pid)
                .Error("EVENT_ShangChu")
                .EmitWithLoading("EVENT_ShangChu");
    }

    /**
     * Sends the same DELETE as ShangChu but names no event: the Response from Async comes back to
     * the caller, so a batch can make one call per product and check each result.
     */
    public static Response DeleteProduct4Batch(int storeId, int productId) {
        return Delete("agents/{aid}/stores/{sid}/products/{pid}")
                .Path("aid", App.getCurrentUserId())
                .Path("sid", storeId)
                .Path("pid", productId)
                .Async();
    }

    public static void DeleteVideo(int sid, int pid, int vid) {
        Delete("agents/{aid}/stores/{sid}/products/{pid}/videos/{vid}")
                .Path("aid", App.getCurrentUserId())
                .Path("sid", sid)
                .Path("pid", pid)
                .Path("vid", vid)
                .Emit();
    }

    public static void DeleteImage(int sid, int pid, int iid) {
        Delete("agents/{aid}/stores/{sid}/products/{pid}/images/{iid}")
                .Path("aid", App.getCurrentUserId())
                .Path("sid", sid)
                .Path("pid", pid)
                .Path("iid", iid)
                .Emit();
    }

    public static Response AddImage(int pid, File file, boolean is_default_url) {
        // The cover flag goes out as a number: is_default_url true becomes cover=1, false becomes
        // cover=0.
        int isDefaultURL = is_default_url ? 1 : 0;
        return Upload("agent/products/{pid}/images")
                .Path("pid", pid)
                .Param("cover", isDefaultURL)
                .File("image", file)
                .Async();
    }

    public static Response AddVideo(int sid, int pid, File file) {
        return Upload("agents/{aid}/stores/{sid}/products/{pid}/videos")
                .Path("aid", App.getCurrentUserId())
                .Path("sid", sid)
                .Path("pid", pid)
                .File("video", file)
                .Async();
    }


    public static void PutBaseInfo(MapOption params) {
        int store_id = params.num("sid");
        int pid = params.num("pid");
        //pid==-1表示创建
        if (pid == -1) {
            // Creating: POST into the agent's store, using sid from params as the store.
            Post("agents/{aid}/stores/{sid}/products")
                    .Path("aid", App.getCurrentUserId())
                    .Path("sid", store_id)
                    .Field(params)
                    .Sign(params)
                    .Error("EVENT_Put_Base_Info")
                    .EmitWithLoading("EVENT_Put_Base_Info");
        } else {
            // Updating: PUT to the product itself; the store id is not part of this path.
            Put("agent/products/{pid}")
                    .Path("pid", pid)
                    .Field(params)
                    .Sign(params)
                    .Error("EVENT_Put_Base_Info")
                    .EmitWithLoading("EVENT_Put_Base_Info");
        }

    }

    /**
     * pid fills the path and is also attached with Sign under the key "pid".
     */
    public static void GetStoreProductByPid(int pid) {
        Get("agent/products/{pid}")
                .Path("pid", pid)
                .Sign("pid", pid)
                .Error("EVENT_Get_Product")
                .Emit("EVENT_Get_Product");
    }

}
