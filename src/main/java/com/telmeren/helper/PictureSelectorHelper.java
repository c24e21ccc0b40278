/*
 * Starts PictureSelector screens from an Activity: a multi-select gallery of all media, the camera
 * for one image, the camera for a short video, and a gallery for a single video. Each method only
 * builds and launches the picker. All four use PictureConfig.CHOOSE_REQUEST, so the caller's
 * onActivityResult receives every result under the same request code and cannot tell them apart by
 * code alone.
 */
package com.telmeren.helper;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.telmeren.utils.SPUtils;

public class PictureSelectorHelper {
    //多张图片显示
    public static void AddShowImgs(Activity  mActivity, int total) {
        // The limit is written to SPUtils under "max_image_sum_flag" before the gallery opens, and
        // the same value is passed to maxSelectNum.
        SPUtils.put("max_image_sum_flag",total);

        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(total) // 最大图片选择数量
                .imageSpanCount(4)  // 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮,在头部
                .compress(true)//启用压缩
                .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)//系统自带 or 鲁班压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调 onActivityResult code
    }

    //拍摄图片
    public static void AddShotImg(Activity mActivity) {
        //启动相机操作
        PictureSelector.create(mActivity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)//启用压缩
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)//系统自带 or 鲁班压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }
    //录制视频
    public static void AddShotVideo(Activity mActivity) {
        PictureSelector.create(mActivity)
                .openCamera(PictureMimeType.ofVideo())
                .recordVideoSecond(10) //x秒
                .videoQuality(-1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    //单个视频显示
    public static void AddShowVideo(Activity mActivity) {
        // maxSelectNum(1) caps the pick at one video even though multiple-selection mode is set.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1) // 最大选择数量
                .imageSpanCount(4)  // 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewVideo(true)// 是否可预览视频
                .isCamera(false)// 是否显示拍照按钮
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

}
