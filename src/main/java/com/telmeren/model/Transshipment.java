/*
 * Relays transshipment HTTP results to local listeners and runs the image work that follows saving
 * a transshipment. Init hooks five private receivers to HTTP event keys. Each receiver passes its
 * options, sometimes reshaped first, to the shared singleton's emit under a public EVENT_
 * constant; callers subscribe with On and unsubscribe with Off. The static request methods only
 * call TransshipmentApi, so results reach listeners only after Init has run. Saving has two
 * phases: the post or put result triggers image deletes, then sequential uploads on a pool thread,
 * and only after those does EVENT_PUT_TRANSSHIPMENT fire.
 */
package com.telmeren.model;

import com.pelvivel.thread.GeekThreadPools;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.api.TransshipmentApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.dialog.common.LoadingDialogHelper;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.TimeUtil;
import com.telmeren.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class Transshipment extends BasicModel {
    /**
     * Single emitter shared by every static method and receiver, so listeners added through On
     * stay registered until Off removes them.
     */
    static private Transshipment me = new Transshipment();

    static public final String EVENT_ENROLLMENT = "EVENT_ENROLLMENT";
    static public final String EVENT_PUT_TRANSSHIPMENT = "EVENT_PUT_TRANSSHIPMENT";
    static public final String EVENT_LIST_TRANSSHIPMENT = "EVENT_LIST_TRANSSHIPMENT";
    static public final String EVENT_GET_TRANSSHIPMENT = "EVENT_GET_TRANSSHIPMENT";
    static public final String EVENT_LIST_TRANSSHIPMENT_UPDATE_RECORD = "EVENT_LIST_TRANSSHIPMENT_UPDATE_RECORD";


    static public void On(String event_key, EventReceiver callback) {
        me.on(event_key, callback);
    }

    static public void Off(String event_key, EventReceiver callback) {
        me.off(event_key, callback);
    }

    /**
     * Passes enrollment results on unchanged under EVENT_ENROLLMENT.
     */
    static private EventReceiver whenManagerEnrollments = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            L.e(options);
            me.emit(EVENT_ENROLLMENT, options);
        }
    };

    static private EventReceiver whenListTransshipment = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            me.emit(EVENT_LIST_TRANSSHIPMENT, options);
        }
    };
    /**
     * Turns each allocating_images entry into a LocalMedia whose path is the entry's source and
     * whose uploadId is its id, keeping the order, so two entries give a two-element upload_images
     * list. Listeners receive both the raw and the converted lists.
     */
    static private EventReceiver whenGetTransshipment = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            List<MapOption> images = options.list("allocating_images");
            List<LocalMedia> medias = new ArrayList<>();
            for (MapOption each : images) {
                LocalMedia media = new LocalMedia();
                media.setPath(each.str("source"));
                media.uploadId = each.num("id");
                medias.add(media);
            }
            options.put("upload_images", medias);
            me.emit(EVENT_GET_TRANSSHIPMENT, options);
        }
    };

    static private EventReceiver whenListTransshipmentUpdateRecord = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            me.emit(EVENT_LIST_TRANSSHIPMENT_UPDATE_RECORD, options);
        }
    };

    /**
     * On success it moves to the image phase with the id, save_images, isUpdate and delete_images
     * read from the options. On failure it only shows a toast, with edit or create wording chosen
     * by isUpdate, and EVENT_PUT_TRANSSHIPMENT is never emitted.
     */
    static private EventReceiver whenPutTransshipment = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            if (options.isSuccessful()) {
                UploadAndDeleteSaveImages(options.num("id"), options.<LocalMedia>list("save_images"), options.is("isUpdate"), options.<LocalMedia>list("delete_images"));
            } else {
                ToastUtils.msg(options.is("isUpdate") ? "修改" : "新建", "调货失败");
            }
        }
    };

    /**
     * Must run before any request whose result should reach listeners registered through On.
     */
    static public void Init() {
        HTTP.On("EVENT_ManagerEnrollments", whenManagerEnrollments);
        HTTP.On("EVENT_put_transshipment", whenPutTransshipment);
        HTTP.On("EVENT_list_transshipment", whenListTransshipment);
        HTTP.On("EVENT_get_transshipment", whenGetTransshipment);
        HTTP.On("EVENT_list_transshipment_update_record", whenListTransshipmentUpdateRecord);
    }

    static private void UploadAndDeleteSaveImages(final int aid, final List<LocalMedia> uploadImages,
                                                  final boolean isUpdate, List<LocalMedia> deleteImages) {
        L.e("\naid=", aid, "\nuploadImages=", uploadImages, "\nisUpdate=", isUpdate, "\ndeleteImages=", deleteImages);
        // Deletes are sent first, on the receiver's thread, as one call per image identified by
        // its uploadId.
        for (LocalMedia eachImage : deleteImages) {
            TransshipmentApi.DeleteImage(eachImage.uploadId);
        }
        StringBuilder infoStr = new StringBuilder("调货基本信息已上传");
        if (O.iNE(uploadImages)) {
            infoStr.append("，接下来上传图片");
        }
        ToastUtils.msg(infoStr);
        LoadingDialogHelper.load();
        // Uploads run one at a time on a pool thread so the caller is not blocked. Each file is
        // read from the compressed path, and isUpdate is passed on to AddSaveImage.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < uploadImages.size(); i++) {
                    File file = new File(uploadImages.get(i).getCompressPath());
                    Response response = TransshipmentApi.AddSaveImage(aid, file, isUpdate);
                    // The image number is 1-based. A null response counts as a failure, and a
                    // failed upload does not stop the later ones.
                    ToastUtils.msg("第", i + 1, "张图片上传", (response != null && response.isSuccessful()) ? "成功" : "失败");
                    L.e("\npath=", uploadImages.get(i).getCompressPath());
                }
                // give the toasts time to show before closing the dialog
                TimeUtil.setTimeout(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after half a second per image, so three images wait 1500 ms and an
                        // empty list waits 0 ms. The completion event carries no options.
                        LoadingDialogHelper.complete();
                        me.emit(EVENT_PUT_TRANSSHIPMENT);
                    }
                }, uploadImages.size() * 1000 / 2);
            }
        });
    }

    static public void PutTransshipment(int aid, String senderWarehouseName, String receiverWarehouse,
                                        int targetRegionId, List<Integer> skuIds, String remark, List<LocalMedia> uploadImages, List<LocalMedia> deleteImages) {
        // The same body serves both create and update. An aid of 0 or less posts a new
        // transshipment without id or delete_images. A positive aid such as 17 is sent as id
        // together with delete_images through the put call.
        MapOption reqData = MapOption.By("sender", senderWarehouseName).set("consignee", receiverWarehouse)
                .set("dest_region_id", targetRegionId).set("product_ids", skuIds)
                .set("save_images", uploadImages);
        if (O.iNN(remark)) {
            reqData.set("remark", remark);
        }
        if (aid <= 0) {
            TransshipmentApi.PostTransshipment(reqData);
        } else {
            TransshipmentApi.PutTransshipment(reqData.set("id", aid).set("delete_images", deleteImages));
        }
    }

    /**
     * Paged request whose result reaches listeners as EVENT_ENROLLMENT.
     */
    static public void GetEnrollments(int page) {
        TransshipmentApi.GetManagerEnrollment(page);
    }

    /**
     * Results arrive as EVENT_LIST_TRANSSHIPMENT.
     */
    static public void List(int page) {
        TransshipmentApi.ListTransshipments(page);
    }

    /**
     * Results arrive as EVENT_GET_TRANSSHIPMENT with upload_images added.
     */
    static public void Load(int aid) {
        TransshipmentApi.GetTransshipments(aid);
    }

    /**
     * Results for this aid and page arrive as EVENT_LIST_TRANSSHIPMENT_UPDATE_RECORD.
     */
    static public void ListUpdateRecord(int aid, int page) {
        TransshipmentApi.ListTransshipmentUpdateRecord(aid, page);
    }

}
