/*
 * Submits, reviews and lists amendment requests on allocatings. CreateAmendment posts the form and
 * carries the image lists only through Sign. KeepSaveImage and AddSaveImage each return the
 * Response for one image step against an enrollment id.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;
import com.telmeren.model.User;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class TransshipmentAmendmentApi extends HTTP {

    // 改签 提交
    public static void CreateAmendment(Map<String, Object> params) {
        // save_images and keep_images are taken out before Field(params), so they are not sent as
        // form fields and travel only through Sign; the caller's map loses both keys.
        Object save = params.get("save_images");
        Object keep = params.get("keep_images");
        params.remove("save_images");
        params.remove("keep_images");
        // aid fills the path but stays in params, so it is also sent as a field.
        Post("allocatings/{aid}/enrollment")
                .Path("aid", params.get("aid"))
                .Sign("save_images", save)
                .Sign("keep_images", keep)
                .Field(params)
                .Error("EVENT_create_transshipment_amendment")
                .EmitWithLoading("EVENT_create_transshipment_amendment");
    }

    // 添加改签 保留图片
    public static Response KeepSaveImage(int id, List<Integer> keep_images) {
        return Post("allocating-enrollments/{aeid}/allocatings/images")
                .Path("aeid", id)
                .Field("allocating_image_ids", keep_images)
                .Async();
    }

    // 添加改签 添加图片
    public static Response AddSaveImage(int id, File image) {
        return Upload("allocating-enrollments/{aeid}/images")
                .Path("aeid", id)
                .File("image", image)
                .Async();
    }

    // 审核 改签申请
    public static void ExamineAmendment(int id, boolean isAgree) {
        // isAgree becomes the action text: true sends accept and false sends reject; id and
        // isAgree are signed as given.
        Put("allocating-enrollments/{aeid}")
                .Path("aeid", id)
                .Field("action", isAgree ? "accept" : "reject")
                .Sign("id", id)
                .Sign("isAgree", isAgree)
                .Error("EVENT_examine_transshipment_amendment")
                .EmitWithLoading("EVENT_examine_transshipment_amendment");
    }

    // 备注：request  limit=1000 没有分页
    public static void ListTransshipmentAmendment(Map<String, Object> params, boolean isChecked) {
        // Administrators use the allocating-enrollments path and anyone else the business-manager
        // path. isChecked is sent as has_approved and signed as hasExamined.
        String amendment = User.IsAdministrator() ?
                "allocating-enrollments" : "business-manager/allocating-enrollments";
        Get(amendment)
                .Query(params)
                .Query("has_approved", isChecked)
                .Query("limit", 1000)
                .Sign("hasExamined", isChecked)
                .Error("EVENT_list_examine_transshipment_amendment")
                .Emit("EVENT_list_examine_transshipment_amendment");
    }

    // 获取审核改签
    public static void GetTransshipmentAmendment(int id) {
        Get("allocating-enrollments/{aeid}")
                .Path("aeid", id)
                .Sign("id", id)
                .Error("EVENT_get_examine_transshipment_amendment")
                .EmitWithLoading("EVENT_get_examine_transshipment_amendment");
    }
}
