/*
 * Handles allocatings: listing and reading them, submitting or updating a request, its images, and
 * its update records. The list path depends on User.IsAdministrator through listPath. Submitting
 * and updating share EVENT_put_transshipment and are told apart by an isUpdate value attached with
 * Sign. Image lists are taken out of params first, so they travel with Sign rather than as fields.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;
import com.telmeren.model.User;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

public class TransshipmentApi extends HTTP {

    public static void GetEnrollment(int transship_id) {
        Get("allocating-enrollments/{aeid}")
                .Path("aeid", transship_id)
                .Emit("EVENT_enrollments");
    }

    //申请转配
    public static void GetManagerEnrollment(int page) {
        // This list uses the business-manager path whatever the user's role, and sets no limit.
        Get("business-manager/allocating-enrollments")
                .Query("page", page)
                .Error("EVENT_ManagerEnrollments")
                .Emit("EVENT_ManagerEnrollments");
    }

    //查看转配换详情
    public static void GetTransshipments(int id) {
        Get("allocatings/{aid}")
                .Path("aid", id)
                .Error("EVENT_get_transshipment")
                .EmitWithLoading("EVENT_get_transshipment");
    }

    // 列出 转配列表
    public static void ListTransshipments(int page) {
        String path = listPath();
        Get(path)
                .Query("page", page)
                .Error("EVENT_list_transshipment")
                .Emit("EVENT_list_transshipment");
    }

    /**
     * Administrators get allocatings and others get business-manager/allocatings;
     * ListTransshipments is the only caller in this class.
     */
    private static String listPath() {
        return User.IsAdministrator() ?
                "allocatings" :
                "business-manager/allocatings";
    }

    // 提交申请 转配申请！
    public static void PostTransshipment(Map<String, Object> params) {
        // save_images is removed before Field(params), so it goes only through Sign; the caller's
        // map is changed.
        Object save = params.get("save_images");
        params.remove("save_images");
        Post("allocatings")
                .Sign("save_images", save)
                .Sign("isUpdate", false)
                .Field(params)
                .Error("EVENT_put_transshipment")
                .EmitWithLoading("EVENT_put_transshipment");
    }

    // 修改或者提交申请 修改转配申请
    public static void PutTransshipment(Map<String, Object> params) {
        Object save = params.get("save_images");
        Object delete = params.get("delete_images");
        params.remove("save_images");
        params.remove("delete_images");
        // The id from params fills the path and Sign, and because it stays in params it is also
        // sent as a field; isUpdate true marks this call as an edit.
        Put("allocatings/{aid}")
                .Path("aid", params.get("id"))
                .Sign("id", params.get("id"))
                .Sign("save_images", save)
                .Sign("delete_images", delete)
                .Sign("isUpdate", true)
                .Field(params)
                .Error("EVENT_put_transshipment")
                .EmitWithLoading("EVENT_put_transshipment");
    }

    // 转配申请、修改 添加图片 isUpdate等于false 转配申请
    public static Response AddSaveImage(int id, File image, boolean is_update) {
        // is_update goes out as a form param next to the image file.
        return Upload("allocatings/{aid}/images")
                .Path("aid", id)
                .Param("is_update", is_update)
                .File("image", image)
                .Async();
    }

    // 转配申请、修改 删除图片
    public static void DeleteImage(int image_id) {
        Delete("allocating-images/{aiid}")
                .Path("aiid", image_id)
                .Emit();
    }

    //修改记录列表
    public static void ListTransshipmentUpdateRecord(int id, int page) {
        Get("allocatings/{aid}/records")
                .Path("aid", id)
                .Query("page", page)
                .Query("limit", 1000)
                .Error("EVENT_list_transshipment_update_record")
                .Emit("EVENT_list_transshipment_update_record");
    }

}
