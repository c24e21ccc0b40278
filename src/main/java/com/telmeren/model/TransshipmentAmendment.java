/*
 * Submits, reviews, lists and loads transshipment amendment requests, and relays their HTTP
 * results to local listeners. Init hooks four receivers to HTTP event keys. Each receiver either
 * re-emits its result on this class's own singleton under an EVENT_ constant or turns a failure
 * status into a toast. A successful create starts a second phase on a pool thread: it confirms
 * which existing images to keep, uploads new ones, and only then emits EVENT_CREATE. List results
 * are split between two keys by their hasExamined flag, and GetListEvent gives callers the
 * matching key.
 */
package com.telmeren.model;

import com.pelvivel.thread.GeekThreadPools;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.api.TransshipmentAmendmentApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.dialog.common.LoadingDialogHelper;
import com.telmeren.utils.O;
import com.telmeren.utils.TimeUtil;
import com.telmeren.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class TransshipmentAmendment extends BasicModel {
    /**
     * Emitter that all listeners subscribe to through On, separate from the one in Transshipment.
     */
    static private TransshipmentAmendment me = new TransshipmentAmendment();
    static public final String EVENT_CREATE = "EVENT_CREATE";

    static public final String EVENT_EXAMINE = "EVENT_EXAMINE";
    static public final String EVENT_LIST_NOT_EXAMINE = "EVENT_LIST_NOT_EXAMINE";
    static public final String EVENT_LIST_HAS_EXAMINE = "EVENT_LIST_HAS_EXAMINE";
    static public final String EVENT_LOAD = "EVENT_LOAD";

    static public void On(String event_key, EventReceiver callback) {
        me.on(event_key, callback);
    }

    static public void Off(String event_key, EventReceiver callback) {
        me.off(event_key, callback);
    }

    /**
     * On success it passes the returned id, the save_images media and the keep_images ids to the
     * image phase. On failure it maps the status to a message: 400 for a parameter error, 403 for
     * missing permission, 404 for a missing product, region or transshipment, and a generic
     * message otherwise. In that case EVENT_CREATE is never emitted.
     */
    static private EventReceiver whenCreateTransshipmentAmendment = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            if (options.isSuccessful()) {
                UploadAndKeepSaveImages(options.num("id"), options.<LocalMedia>list("save_images"),
                        options.<Integer>list("keep_images"));
            } else {
                if (options.code() == 400) {
                    ToastUtils.msg("参数错误,申请提交失败");
                } else if (options.code() == 403) {
                    ToastUtils.msg("权限不足,申请提交失败");
                } else if (options.code() == 404) {
                    ToastUtils.msg("商品、地区或调货不存在,申请提交失败");
                } else {
                    ToastUtils.msg("申请提交失败");
                }
            }
        }
    };

    /**
     * Only a successful review is re-emitted as EVENT_EXAMINE with its options. Failures use the
     * same status mapping as create, except that 404 here means the amendment itself was not
     * found.
     */
    static private EventReceiver whenExamineTransshipmentAmendment = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            if (options.isSuccessful()) {
                me.emit(EVENT_EXAMINE, options);
            } else {
                if (options.code() == 400) {
                    ToastUtils.msg("参数错误,审批申请失败");
                } else if (options.code() == 403) {
                    ToastUtils.msg("权限不足,审批申请失败");
                } else if (options.code() == 404) {
                    ToastUtils.msg("修改申请不存在,审批申请失败");
                } else {
                    ToastUtils.msg("审批申请失败");
                }
            }
        }
    };

    /**
     * Routes each list result by its hasExamined flag, so reviewed and pending lists reach
     * separate listeners. For example, true goes to EVENT_LIST_HAS_EXAMINE.
     */
    static private EventReceiver whenList = new EventReceiver(true) {
        @Override
        protected void runWithOptions(MapOption options) {
            me.emit(GetListEvent(options.is("hasExamined")), options);
        }
    };

    /**
     * Passes the loaded amendment on unchanged under EVENT_LOAD.
     */
    static private EventReceiver whenGet = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            me.emit(EVENT_LOAD, options);
        }
    };

    /**
     * Must run before requests whose results should reach listeners.
     */
    static public void Init() {
        HTTP.On("EVENT_create_transshipment_amendment", whenCreateTransshipmentAmendment);
        HTTP.On("EVENT_examine_transshipment_amendment", whenExamineTransshipmentAmendment);
        HTTP.On("EVENT_list_examine_transshipment_amendment", whenList);
        HTTP.On("EVENT_get_examine_transshipment_amendment", whenGet);
    }

    /**
     * Has no delete step, unlike the plain transshipment save. Images left out of keepImagesIds
     * are handled only through the keep call.
     */
    static private void UploadAndKeepSaveImages(final int aeid, final List<LocalMedia> uploadImages,
                                                final List<Integer> keepImagesIds) {
        StringBuilder infoStr = new StringBuilder("调货申请已提交");
        if (O.iNE(uploadImages)) {
            infoStr.append("，接下来上传新增存档图");
        }
        ToastUtils.msg(infoStr);
        LoadingDialogHelper.load();

        // The keep call and every upload finish on this thread before the delayed completion, so
        // EVENT_CREATE always follows them.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // The keep call is skipped for an empty id list; a missing response counts as a
                // failure, as with the upload responses.
                if (O.iNE(keepImagesIds)) {
                    Response response = TransshipmentAmendmentApi.KeepSaveImage(aeid, keepImagesIds);
                    if (response == null || !response.isSuccessful()) {
                        ToastUtils.msg("保存原有存档图失败");
                    }
                }
                for (int i = 0; i < uploadImages.size(); i++) {
                    File file = new File(uploadImages.get(i).getCompressPath());
                    Response response = TransshipmentAmendmentApi.AddSaveImage(aeid, file);
                    // The image number is 1-based, and one failed upload does not stop the rest.
                    ToastUtils.msg("第", i + 1, "张图片上传", (response != null && response.isSuccessful()) ? "成功" : "失败");
                }
                // give the toasts time to show before closing the dialog
                TimeUtil.setTimeout(new Runnable() {
                    @Override
                    public void run() {
                        // Fires half a second per uploaded image later, so four images wait 2000
                        // ms. EVENT_CREATE is emitted without options.
                        LoadingDialogHelper.complete();
                        me.emit(EVENT_CREATE);
                    }
                }, uploadImages.size() * 1000 / 2);
            }
        });
    }

    static public void Create(final int aid, final String senderWarehouseName, final String receiverWarehouse,
                              final int targetRegionId, final List<Integer> skuIds, final String remark,
                              final List<LocalMedia> uploadImages, final List<LocalMedia> existingImages) {
        // Existing images are reduced to their uploadIds. An empty existingImages gives an empty
        // keep list, which the image phase later skips.
        final List<Integer> existingImagesIds = new ArrayList<>();
        for (LocalMedia eachItem : existingImages) {
            existingImagesIds.add(eachItem.uploadId);
        }
        // The amended transshipment is sent as aid, not id. There is only a create path here, with
        // no update branch.
        MapOption reqData = MapOption.By("aid", aid).set("sender", senderWarehouseName).set("consignee", receiverWarehouse)
                .set("dest_region_id", targetRegionId).set("product_ids", skuIds)
                .set("save_images", uploadImages).set("keep_images", existingImagesIds);
        if (O.iNN(remark)) {
            reqData.set("remark", remark);
        }
        TransshipmentAmendmentApi.CreateAmendment(reqData);
    }

    /**
     * Agree and Reject share one call that differs only in the approval flag. The result arrives
     * through whenExamineTransshipmentAmendment.
     */
    static public void Agree(int id) {
        TransshipmentAmendmentApi.ExamineAmendment(id, true);
    }

    static public void Reject(int id) {
        TransshipmentAmendmentApi.ExamineAmendment(id, false);
    }

    /**
     * The page is wrapped in a MapOption, and hasExamined selects which list is requested.
     */
    static public void List(boolean hasExamined, int page) {
        TransshipmentAmendmentApi.ListTransshipmentAmendment(MapOption.By("page", page), hasExamined);
    }

    static public void Load(int id) {
        TransshipmentAmendmentApi.GetTransshipmentAmendment(id);
    }

    /**
     * Listeners should subscribe with this key so it matches what whenList emits. false gives
     * EVENT_LIST_NOT_EXAMINE.
     */
    static public String GetListEvent(boolean hasExamined) {
        return hasExamined ? EVENT_LIST_HAS_EXAMINE : EVENT_LIST_NOT_EXAMINE;
    }

}
