/*
 * Keeps a store's or agent's product catalog in sync with the server: listing by shelf state,
 * fetching one product, shelving, unshelving, deleting, and uploading base info, images and video.
 * Each public call picks the agent API or the store API from an isAgent flag, except the shelve
 * and unshelve calls, which go only to the store API. Results come back two ways: through HTTP
 * events that the listeners registered in Me() turn into events on the singleton, or through
 * thread-pool tasks that emit on the singleton once a batch finishes. Single-product records are
 * cached in the static Products map by pid, and the getters read from that cache, so
 * GetStoreProduct has to finish, signalled by EVENT_PRODUCT_GET_FINISH, before those getters
 * return that product's data.
 */
package com.telmeren.model;

import com.pelvivel.thread.GeekThreadPools;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.api.AgentProductManagerApi;
import com.telmeren.api.StoreProductManagerApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.base.options.IntMap;
import com.telmeren.base.rv_adapter.MultiItemOption;
import com.telmeren.dialog.common.LoadingDialogHelper;
import com.telmeren.utils.L;
import com.telmeren.utils.M;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class StoresProductManager extends BasicModel {
    /**
     * Set once by Me(); all emits and subscriptions go through this one instance.
     */
    private static StoresProductManager me;

    /**
     * Event names emitted on the singleton; the four list events are chosen by kind through
     * eventMap.
     */
    public final static String
            EVNET_PRODUCT_MANAGER_LIST_QuanBu   =  "EVNET_PRODUCT_MANAGER_LIST_QuanBu",
            EVNET_PRODUCT_MANAGER_LIST_YiShangJia   =  "EVNET_PRODUCT_MANAGER_LIST_YiShangJia",
            EVNET_PRODUCT_MANAGER_LIST_YiXiaJia   =  "EVNET_PRODUCT_MANAGER_LIST_YiXiaJia",
            EVNET_PRODUCT_MANAGER_LIST_YiJieChu   =  "EVNET_PRODUCT_MANAGER_LIST_YiJieChu",
            EVENT_LIST_CHANGE_NEED_RELOAD = "EVENT_LIST_CHANGE_NEED_RELOAD",
            EVENT_PRODUCT_GET_FINISH = "EVENT_PRODUCT_GET_FINISH",
            EVENT_BATCH_SHANGJIA = "EVENT_BATCH_SHANGJIA",
            EVENT_BATCH_XIAJIA = "EVENT_BATCH_XIAJIA",
            EVENT_BATCH_DELETE = "EVENT_BATCH_DELETE",
            EVENT_MEDIA_UPLOAD_FINISH = "EVENT_MEDIA_UPLOAD_FINISH"
    ;

    /**
     * Each KIND_ initializer below reads and then bumps this counter, giving QUANBU=0, SHANGJIA=1,
     * XIAJIA=2, JIECHU=3, and leaving KIND_COUNT at 4 after class init.
     */
    public static int KIND_COUNT = 0;
    public final static int
            KIND_QUANBU =   KIND_COUNT ++,
            KIND_SHANGJIA =  KIND_COUNT ++,
            KIND_XIAJIA =   KIND_COUNT ++,
            KIND_JIECHU =   KIND_COUNT ++
    ;
    public final static String
            K_ACTION_POS = "K_ACTION_POS",
            K_SHANG_JIA = "K_SHANG_JIA"
    ;

    /**
     * The first call builds the instance and subscribes the six static receivers to their HTTP
     * events; later calls only return the cached instance, so each listener is registered once.
     */
    public static StoresProductManager Me(){
        if(null == me){synchronized (StoresProductManager.class){
            me = new StoresProductManager();
            // Both ShangJia and XiaJia HTTP events share whenShangXiaJia, which reads K_SHANG_JIA
            // to tell them apart in its toast.
            HTTP.On("EVENT_ShangChu",whenShangChu);
            HTTP.On("EVENT_Manager_LIST",whenManagerList);
            HTTP.On("EVENT_ShangJia",whenShangXiaJia);
            HTTP.On("EVENT_XiaJia",whenShangXiaJia);

            HTTP.On("EVENT_Put_Base_Info",whenPutBaseInfo);
            HTTP.On("EVENT_Get_Product",whenGetProduct);
        }}
        return me;
    }

    /**
     * Static shortcuts that make sure the singleton exists, and its HTTP listeners are registered,
     * before subscribing.
     */
    public static void Once(String event, EventReceiver run){
        Me().once(event,run);
    }
    public static void On(String event, EventReceiver run){
        Me().on(event,run);
    }
    public static void Off(String event, EventReceiver run){
        Me().off(event,run);
    }

    /**
     * Declared after the KIND_ constants so their values are already assigned when this map is
     * built.
     */
    private final static IntMap<String> eventMap = new IntMap<String>()
            .set_2(KIND_QUANBU,EVNET_PRODUCT_MANAGER_LIST_QuanBu)
            .set_2(KIND_SHANGJIA,EVNET_PRODUCT_MANAGER_LIST_YiShangJia)
            .set_2(KIND_XIAJIA,EVNET_PRODUCT_MANAGER_LIST_YiXiaJia)
            .set_2(KIND_JIECHU,EVNET_PRODUCT_MANAGER_LIST_YiJieChu)
            ;
    /**
     * Example: GetEventByKind(2) returns EVNET_PRODUCT_MANAGER_LIST_YiXiaJia, the event that
     * whenManagerList emits for a list requested with kind 2.
     */
    public static String GetEventByKind(int kind){
        return eventMap.get(kind);
    }

    /**
     * Sends a single delete for the product's store_id and id; its result is not returned here.
     */
    public static void Delete(boolean isAgent, MapOption product){
        int store_id = product.num("store_id"), id = product.num("id");
        if(isAgent)
            AgentProductManagerApi.ShangChu(store_id,id);
        else
            StoreProductManagerApi.ShangChu(store_id,id);
    }

    /**
     * Deletes items one request at a time off the calling thread; a failure on one item does not
     * stop the loop, and only items whose response was successful are reported.
     */
    public static void BatchDelete(boolean isAgent, int store_id, List<MapOption> checkItems){
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // r is reassigned on every pass, so each success check sees only the response for
                // the current item.
                List<MapOption> deleted = new ArrayList<>(); Response r = null;
                for(int i = 0; i < checkItems.size(); ++i) {
                    int id = checkItems.get(i).num("id");
                    if(isAgent)
                        r = AgentProductManagerApi.DeleteProduct4Batch(store_id, id);
                    else
                        r = StoreProductManagerApi.DeleteProduct4Batch(store_id, id);
                    if(null != r && r.isSuccessful()) deleted.add(checkItems.get(i));
                }
                // The listener gets the list of deleted items, which may be empty; unlike the
                // batch shelve and unshelve, no reload event is sent here.
                Me().emit(EVENT_BATCH_DELETE,new MapOption(deleted));
            }
        });
    }

    /**
     * Static receivers that turn HTTP results into toasts and singleton events; Me() subscribes
     * them.
     */
    private final static EventReceiver
            whenShangChu = new EventReceiver() {
                @Override
                protected void runWithOptions(MapOption so) {
                    // The toast shows a success or failure message based on K_RESPONSE_SUCCESSFUL;
                    // a reload is requested in both cases.
                    ToastUtils.msg(so.is("K_RESPONSE_SUCCESSFUL")?"删除成功" :  "删除失败");
                    Me().emit(EVENT_LIST_CHANGE_NEED_RELOAD);
                }
            },
            whenShangXiaJia = new EventReceiver() {
                @Override
                protected void runWithOptions(MapOption so) {
                    // The toast joins a shelve or unshelve word, picked by K_SHANG_JIA, with a
                    // success or failure word.
                    ToastUtils.msg((so.is(K_SHANG_JIA)?"上架":"下架") + (so.is("K_RESPONSE_SUCCESSFUL")?"成功":"失败"));
                    Me().emit(EVENT_LIST_CHANGE_NEED_RELOAD);
                }
            },
            whenManagerList = new EventReceiver(true) {
                @Override
                protected synchronized void runWithOptions(MapOption so) {
                    // K_KIND and store_id come back with the response, carried over from the map
                    // that GetList filled in.
                    int kind = so.num("K_KIND"), store_id = so.num("store_id");
                    List<MapOption> l =
                            so.list();
                    for(int i = 0; i < l.size(); ++i){
                        // Stamps the request's store_id onto every item and swaps each one for a
                        // multi-item wrapper: type 3 when the lent_region check passes, else 2
                        // when is_sold, else 1.
                        MapOption m = l.get(i); m.set("store_id",store_id);
                        if(O.iNE(m.get("lent_region"))) //借出
                            l.set(i, MultiItemOption.exchange(m,3));
                        else if(m.is("is_sold")) //已下架
                            l.set(i, MultiItemOption.exchange(m,2));
                        else  //已上架
                            l.set(i, MultiItemOption.exchange(m,1));
                    }
                    // The list is sent on the per-kind event, so a page showing one tab only hears
                    // its own kind.
                    Me().emit(GetEventByKind(kind),MapOption.By(l));
                }
            },
            whenGetProduct = new EventReceiver() {
                @Override
                protected void runWithOptions(MapOption so) {
                    // Failed fetches leave the cache untouched and emit nothing.
                    if(so.isnt("K_RESPONSE_SUCCESSFUL")) return;
                    int pid = so.num("pid");
                    // Replaces any earlier record for this pid, so the getters below always read
                    // the latest fetch.
                    Products.put(pid,so);
                    Me().emit(EVENT_PRODUCT_GET_FINISH);

                }
            },
            whenPutBaseInfo = new EventReceiver() {
                @Override
                protected void runWithOptions(MapOption so) {
                    if(so.is("K_RESPONSE_SUCCESSFUL")){
                        String video = so.str("videoPath");
                        List<LocalMedia> images = so.list("images");
                        StringBuilder aw = new StringBuilder("商品基本信息已上传");
                        // The suffix names video, images, or both, depending on the O checks on
                        // images and video.
                        if(O.iNE(images) || O.iNN(video)) {
                            aw.append("，接下来上传");
                            if(O.iE(images)) aw.append("视频");
                            else if(O.iN(video)) aw.append("图片");
                            else aw.append("图片与视频");
                        }
                        ToastUtils.msg(aw);
                        // Falls back to the pid field when id is negative.
                        int pid = so.num("id");  if(pid < 0) pid = so.num("pid");
                        // Uploads start only after the base info succeeded, reusing the agent flag
                        // that PutBaseInfo stored in the request.
                        AddImagesAndVideo(so.is("is_agent_flag"),so.num("sid"),pid,video,images);
                    }else{
                        ToastUtils.msg("上传失败");
                    }

                }
            }
    ;
    /**
     * Shelves or unshelves each item in turn on the thread pool; the store API is used whatever
     * the caller's role.
     */
    private static void BatchShangXiaJia(List<MapOption> checkItems, boolean shangjia) {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                List<MapOption> success = new ArrayList<>();
                for(int i = 0; i < checkItems.size(); ++i) {
                    Response r = StoreProductManagerApi.ShangXiaJia4Batch(checkItems.get(i).num("id"), shangjia);
                    if(null != r && r.isSuccessful()) success.add(checkItems.get(i));
                }
                // The event name tells shelve from unshelve, and the payload holds only the items
                // that succeeded.
                Me().emit(shangjia?EVENT_BATCH_SHANGJIA:EVENT_BATCH_XIAJIA,new MapOption(success).set(K_SHANG_JIA,true));
                // Sent after the batch event, so listeners can update from the batch result before
                // reloading the list.
                Me().emit(EVENT_LIST_CHANGE_NEED_RELOAD);
            }
        });
    }
    public static void BatchShangJia(List<MapOption> checkItems){
        BatchShangXiaJia(checkItems,true);
    }
    public static void BatchXiaJia(List<MapOption> checkItems){
        BatchShangXiaJia(checkItems,false);
    }
    /**
     * A null product is ignored; otherwise the id goes to the XiaJia or ShangJia API call
     * according to shangjia.
     */
    private static void ShangXiaJia(MapOption mo,boolean shangjia){
        if(null == mo) return;
        if(!shangjia)
            StoreProductManagerApi.XiaJia(mo.num("id"));
        else
            StoreProductManagerApi.ShangJia(mo.num("id"));
    }

    public static void ShangJia(MapOption mo){
        ShangXiaJia(mo,true);
    }
    public static void XiaJia(MapOption mo){
        ShangXiaJia(mo,false);
    }
    /**
     * Builds a request body from a cached product record: category_id comes from category.id and
     * negotiable becomes 1 or 0.
     */
    private static MapOption buildProductBodyMap(MapOption product){
        L.e(product);
        MapOption body = new MapOption();
        body.set("category_id",M.GetIntRecordByPath(product,"category","id"))
                .set("price",product.str("price"))
                .set("title",product.str("title"))
                .set("short_description",product.str("short_description"))
                .set("negotiable",product.is("negotiable")?1:0)
        ;

        List list1 = M.PickListByPath(product.list("specifications"),"0","id");
        // Indexed keys act as a form array; two specifications give spec_id[0] and spec_id[1].
        for(int i = 0; i < list1.size(); ++i) body.set("spec_id["+i+"]",list1.get(i));

        return body;
    }
    /**
     * Fills the caller's map, or a new one when it is null, so entries the caller already set
     * travel with the request.
     */
    public static void GetList(boolean isAgent, int storeId, int kind,int page, String sortBy, String order,MapOption m){
        if(null == m) m = new MapOption();
        m.set("store_id",storeId).set("page",page)
                .set("limit", 100)
                .set("K_KIND",kind);
        if(O.iNN(sortBy)) m.put("sort_by",sortBy);
        if(O.iNN(order)) m.put("order",order);
        // All products send no filter; shelved sends is_sold=0, unshelved is_sold=1, and lent
        // is_lent=1.
        if(kind != KIND_QUANBU)
        if(kind == KIND_SHANGJIA) m.put("is_sold",0);
        else if(kind == KIND_XIAJIA) m.put("is_sold",1);
        else if(kind == KIND_JIECHU) m.put("is_lent",1);
        if(isAgent)
            AgentProductManagerApi.GetProducts(m);
        else
            StoreProductManagerApi.GetProducts(m);
    }

    /**
     * Cache of full product records by pid, written only by whenGetProduct and read by every
     * getter below.
     */
    private final static IntMap<MapOption> Products = new IntMap<>();

    /**
     * Only starts the request; the record becomes readable after EVENT_PRODUCT_GET_FINISH.
     */
    public static void GetStoreProduct(boolean isAgent, int pid){
        if(isAgent)
            AgentProductManagerApi.GetStoreProductByPid(pid);
        else
            StoreProductManagerApi.GetStoreProductByPid(pid);
    }

    /**
     * Builds picker entries from the cached images, marked as already uploaded so they are not
     * sent again; uploadId keeps the server id for later deletion.
     */
    public static List<LocalMedia> getProductImagesByPid(int pid){
        List<LocalMedia> l = new ArrayList<>();
        List<MapOption> images = GetListByPath(Products,pid,"images");
        for(MapOption m : images){
            LocalMedia media = new LocalMedia();
            // The cover flag becomes isDefaultImage, the same field AddImagesAndVideo sends when
            // uploading.
            media.isHasUpload = true; media.setPath(m.str("source")); media.isImage = true; media.isDefaultImage = m.is("cover");
            media.uploadId = m.num("id");
            l.add(media);
        }
        return l;
    }
    public static List<LocalMedia> getProductVideosByPid(int pid){
        List<LocalMedia> l = new ArrayList<>();
        // Returns at most one entry, built from the cached video's thumbnail path and id.
        MapOption v = GetRecordWithDefaultByPath(Products,null,pid ,"video");
        if(O.iNE(v)){
            LocalMedia localMedia = new LocalMedia();
            localMedia.isImage = false;
            localMedia.isHasUpload = true;
            localMedia.setPath(v.str("thumb"));
            localMedia.uploadId = v.num("id");
            // The duration is set to the constant 10000, not read from the record.
            localMedia.setDuration(10000);
            localMedia.setMimeType(PictureConfig.TYPE_VIDEO);
            l.add(localMedia);
        }
        return l;
    }

    public static int GetProductAddressId(int pid){
        return GetIntRecordByPath(Products,pid,"region","id");
    }
    public static String GetProductAddressTitle(int pid){
        return GetStringRecordByPath(Products,pid,"region","title");
    }

    public static boolean isNegotiable(int pid){
        return GetBooleanRecordByPath(Products,pid,"negotiable");
    }

    public static String GetNegotiableLabel(int pid){
        return GetRecordWithDefaultByPath(Products,"询价",pid,"negotiable_label");
    }
    public static String GetPrice(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"price");
    }
    /**
     * The three price checks split records: not negotiable with the price check passing is one
     * price; negotiable with any label other than the inquiry label is a range; negotiable with
     * the inquiry label is inquire.
     */
    public static boolean isOnePrice(int pid){
        return !isNegotiable(pid) && O.iNE(GetPrice(pid));
    }
    public static boolean isRangePrice(int pid){
        return isNegotiable(pid) && !"询价".equals(GetNegotiableLabel(pid));
    }
    public static boolean isInquirePrice(int pid){
        return isNegotiable(pid) && "询价".equals(GetNegotiableLabel(pid));
    }
    /**
     * Double.parseDouble throws NumberFormatException when the price string is empty or not a
     * number.
     */
    public static double GetProductPrice(int pid){
        return Double.parseDouble(GetPrice(pid));
    }
    public static int GetKindId(int pid){ //种类
        return GetIntRecordByPath(Products,pid,"category","parent","id");
    }
    public static int GetShapeId(int pid){ //形态
        return GetIntRecordByPath(Products,pid,"category","id");
    }
    /**
     * Scans the cached specifications for the first whose parent.title equals the given title and
     * returns that spec's id, or -1 when none match.
     */
    private static int GetSpecificationsId(int pid,String title){ //获取规格id
        List<MapOption> l = GetListByPath(Products,pid,"specifications");
        for(Object m : l) {
            String t = GetStringRecordByPathDefalutEmpty(m,"parent","title");
            if(t.equals(title)) return GetIntRecordByPath(m,"id");
        }
        return -1;
    }
    public static int GetWaterId(int pid){ //种水
        return GetSpecificationsId(pid,"种水");
    }
    public static int GetColorId(int pid){ //颜色
        return GetSpecificationsId(pid,"颜色");
    }
    public static int GetSizeId(int pid){ //尺寸
        return GetSpecificationsId(pid,"手镯尺寸");
    }

    public static String GetRealSizeLength(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"size","length");
    }
    public static String GetRealSizeWidth(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"size","width");
    }
    public static String GetRealSizeHeight(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"size","height");
    }
    public static String GetBaseSizeLength(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"base_size","length");
    }
    public static String GetBaseSizeWidth(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"base_size","width");
    }
    public static String GetBaseSizeHeight(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"base_size","height");
    }

    public static boolean IsSold(int pid){
        return GetBooleanRecordByPath(Products,pid,"is_sold");
    }
    public static String GetTitle(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"title");
    }
    public static String GetPn(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"pn");
    }
    public static String GetRemark(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"remark");
    }
    public static String GetShortDescription(int pid){
        return GetStringRecordByPathDefalutEmpty(Products,pid,"short_description");
    }

    /**
     * The agent flag is written into the request map so whenPutBaseInfo can choose the right API
     * for the uploads that follow.
     */
    public static void PutBaseInfo(boolean isAgent,MapOption infor) {
        infor.set("is_agent_flag",isAgent);
        if(isAgent)
            AgentProductManagerApi.PutBaseInfo(infor);
        else
            StoreProductManagerApi.PutBaseInfo(infor);
    }

    /**
     * The video delete is sent only for an id above 0; images_id must not be null, and an empty
     * list deletes no images.
     */
    public static void DeleteImagesOrVideo(boolean isAgent,int store_id,int pid, int video_id,List<Integer> images_id) {
        if(video_id > 0){
            if(isAgent){
                AgentProductManagerApi.DeleteVideo(store_id,pid,video_id);
            }else{
                StoreProductManagerApi.DeleteVideo(store_id,pid,video_id);
            }
        }
        for(int i : images_id){
            if(isAgent) AgentProductManagerApi.DeleteImage(store_id,pid,i);
            else StoreProductManagerApi.DeleteImage(store_id,pid,i);
        }
    }
    /**
     * The images list must not be null; an empty list skips straight to the video step.
     */
    private static void AddImagesAndVideo(boolean isAgent,int sid,int pid,String video,List<LocalMedia> images){
        // The loading dialog is opened on the calling thread and closed by the background task
        // after all uploads.
        LoadingDialogHelper.load();
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                Response response;
                for(int i = 0; i < images.size(); ++i){
                    // Uploads the compressed file, not the original path, with the image's default
                    // flag.
                    File image = new File(images.get(i).getCompressPath());
                    if(isAgent)
                         response = AgentProductManagerApi.AddImage(pid,image,images.get(i).isDefaultImage);
                    else
                         response = StoreProductManagerApi.AddImage(pid,image,images.get(i).isDefaultImage);
                    // The response may be null on a network failure, so it is checked before
                    // logging, as on the next line.
                    if(null != response && !response.isSuccessful()) L.e(response.code(),"\nmsg=", response.message());
                    // The toast counts images from 1, and its result word depends only on this
                    // image's response.
                    ToastUtils.msg("第",i+1,"张图片上传",null != response && response.isSuccessful()?"成功":"失败");
                }
                // The video is uploaded after every image.
                if(O.iNN(video)) {
                    if(isAgent)
                        response = AgentProductManagerApi.AddVideo(sid, pid, new File(video));
                    else
                        response = StoreProductManagerApi.AddVideo(sid, pid, new File(video));
                    ToastUtils.msg("视频上传", null != response && response.isSuccessful() ? "成功" : "失败");
                }
                LoadingDialogHelper.complete();
                // Emitted even when some uploads failed; listeners get only the pid, not the
                // per-file results.
                Me().emit(EVENT_MEDIA_UPLOAD_FINISH,new MapOption().set("pid",pid));
            }
        });
    }
 }
