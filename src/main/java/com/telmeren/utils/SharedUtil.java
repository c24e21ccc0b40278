/*
 * Shares local images to the app in PACKAGE_WECHAT by starting its share activities with explicit
 * intents, and manages a temp image folder under public DCIM. Both share paths first check the app
 * with isInstallApp. When both the device and this app's targetSdkVersion are at 24 or higher,
 * they copy each file into MediaStore to get a content URI instead of a file URI.
 * DownLoadImagesTemp fills the folder, LoadImagesTempPath lists it and DeleteImagesTemp empties
 * it, all through the shared IMAGE_TEMP path. CreatePicWithQrcode runs QrcodePic on a thread pool
 * to stamp a product QR code and caption onto an image file in place.
 */
package com.telmeren.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.pelvivel.thread.GeekThreadPools;
import com.orhanobut.logger.Logger;
import com.telmeren.base.closure.Callback;
import com.dorrefen.common.R;
import com.calvono.qihuo.common.utils.Utils;
import com.calvono.qihuo.common.utils.ZXingUtils;
import com.calvono.qihuo.common.utils.http.HttpConnectionUtil;
import com.calvono.qihuo.common.utils.http.ProgressCallV2Back;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharedUtil {
    /**
     * Only installed version codes above this value enter the extra branch in shareWechatMoment;
     * getVersionCode yields 0 when its lookup fails, and 0 never passes this test.
     */
    private static final int VERSION_CODE_FOR_WEI_XIN_VER7 = 1380;
    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    /**
     * Built once at class load; the trailing separator lets file names be appended directly, and
     * the same folder is downloaded into, listed and emptied by the methods below.
     */
    private static final String IMAGE_TEMP = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "dorrefen_temp" + File.separator;

    /**
     * Shared2Friend to wechat
     * * 支持分享多张图片
     *
     * @param context
     * @param filesPath
     */
    public static void Shared2Friend(Context context, List<String> filesPath) {
        // When the app is missing nothing is shared and only a toast is shown. This intent gets no
        // FLAG_ACTIVITY_NEW_TASK, unlike shareWechatMoment, so the context passed in is expected
        // to be an Activity.
        Intent shareIntent = new Intent();
        boolean isInstallWX = isInstallApp(PACKAGE_WECHAT);

        if (isInstallWX) {
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            shareIntent.setComponent(comp);
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/*");

            ArrayList<Uri> imageUris = new ArrayList<Uri>();

            boolean afterN = false;
            if (context.getApplicationInfo().targetSdkVersion >= 24) {
                if (Build.VERSION.SDK_INT >= 24) {
                    afterN = true;
                }
            }

            // A FileNotFoundException ends the loop at the failing file; the URIs gathered before
            // it are still sent below.
            try {
                for (int i = 0; i < filesPath.size(); i++) {
                    String path = filesPath.get(i);
                    // insertImage copies the file into the media store under the title i ("0",
                    // "1", ...) and returns a content URI string; otherwise a plain file URI is
                    // used.
                    imageUris.add(afterN ? Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), new File(path).getAbsolutePath(), String.valueOf(i),
                            null)) : Uri.fromFile(new File(path)));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris);
            context.startActivity(shareIntent);
        } else {
            ToastUtils.msg("请先安装微信");
        }
    }

    /**
     * 分享一张图片至好友
     *
     * @param context
     * @param filePath
     */
    public static void shareWechatFriend(Context context, String filePath) {
        // Reuses the multi-image path with a one-element list, so a single image still goes out as
        // ACTION_SEND_MULTIPLE.
        Shared2Friend(context, Collections.singletonList(filePath));
    }

    /**
     * 分享至朋友圈
     * 分享图片至朋友圈
     *
     * @param context
     * @param filePath
     */
    public static void shareWechatMoment(Context context, String filePath) {
        boolean isInstallWx = isInstallApp(PACKAGE_WECHAT);

        if (isInstallWx) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");

            Uri uri = null;
            // A null path leaves uri null and adds no stream extra, but the share activity is
            // still started.
            if (filePath != null) {
                try {
                    boolean afterN = false;
                    if (context.getApplicationInfo().targetSdkVersion >= 24) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            afterN = true;
                        }
                    }

                    // Same API 24 rule as Shared2Friend; every image inserted here gets the fixed
                    // title "pangu".
                    uri = afterN ? Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), new File(filePath).getAbsolutePath(), "pangu",
                            null)) : Uri.fromFile(new File(filePath));//分享sd卡中图片

                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                } catch (FileNotFoundException e) {
                    // If the file is missing, no stream extra is set here and the intent still
                    // launches below.
                    e.printStackTrace();
                }
            }

            // NEW_TASK lets this start from a non-Activity context such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // For a missing package or failed lookup getVersionCode returns 0 and this block is
            // skipped; otherwise it sets the same action and the same uri, possibly null, again.
            if (getVersionCode(context, PACKAGE_WECHAT) > VERSION_CODE_FOR_WEI_XIN_VER7) {
                // 微信7.0之后的版本
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }

            context.startActivity(intent);

        } else {
            ToastUtils.msg("请先安装微信");
        }
    }

    /**
     * Reads versionCode through PackageManager; any exception, such as NameNotFoundException for
     * an absent package, is printed and 0 is returned.
     */
    private static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Whether an app with the given package name can be launched
     *
     * @param appName package name
     * @return
     */
    public static boolean isInstallApp(String appName) {
        // An app counts as installed only when it has a launch intent, so a package without a
        // launcher activity reads as not installed; the query goes through Utils.getContext()
        // rather than a caller's context.
        return Utils.getContext().getPackageManager().getLaunchIntentForPackage(appName) != null;
    }

    public static void DownLoadImagesTemp(Activity activity, List<String> imgs, ProgressCallV2Back progressCall) {
        // Hands the image list and the IMAGE_TEMP folder to HttpConnectionUtil; progress and
        // completion reach the caller through progressCall.
        HttpConnectionUtil.getHttp().downLoadImages(activity, imgs, IMAGE_TEMP, progressCall);
    }

    public static void DeleteImagesTemp() {
        File file = new File(IMAGE_TEMP);
        // The folder is created first so deleteAllInDir is given an existing directory; the folder
        // itself is kept and only its contents are removed.
        if (!file.exists()) {
            file.mkdirs();
        }
        if (FileUtils.deleteAllInDir(file)) {
            L.e("图片删除成功");
        }
    }

    public static List<String> LoadImagesTempPath() {
        List<String> path = new ArrayList<>();
        File file = new File(IMAGE_TEMP);
        // A missing folder yields an empty list; entries come in listFiles order, which is
        // unsorted, and subfolders are listed along with files.
        if (file.exists()) {
            for (int i = 0; i < file.listFiles().length; i++) {
                path.add(file.listFiles()[i].getPath());
            }
        }
        L.e("获取本地图片路径");
        return path;
    }

    /**
     * put a qrcode and a description on the picture and save it over the picture file
     *
     * @param pid    product id encoded in the qrcode
     * @param image  path of the picture, overwritten with the result
     * @param desc   description text
     * @param whenOk called on the UI thread with the image path when done
     */
    public static void CreatePicWithQrcode(int pid, String image, String desc, Callback<String> whenOk) {
        L.e("CreatePicWithQrcode");
        // Returns at once; the image work runs later on a pool thread, and whenOk is handed to
        // A.runOnUiThread from there.
        GeekThreadPools.executeWithGeekThreadPool(QrcodePic.Create(pid, image, desc, whenOk));
    }

    /**
     * pid is appended directly, e.g. pid 42 gives the URL ending in /product/42, and that full
     * string is what the QR code encodes.
     */
    private static final String CodeSharedUrlPrefix = "http://shop.example/product/";

    /**
     * One-shot job holding the arguments of CreatePicWithQrcode; it reads, edits and rewrites the
     * image file on whichever thread runs it.
     */
    private static class QrcodePic implements Runnable {
        final int pid;
        final String image;
        final String desc;
        final Callback<String> whenOk;

        private QrcodePic(int pid, String image, String desc, Callback<String> whenOk) {
            this.pid = pid;
            this.image = O.cNN(image);
            this.desc = desc;
            this.whenOk = O.cNN(whenOk);
        }

        public static QrcodePic Create(int pid, String image, String desc, Callback<String> whenOk) {
            return new QrcodePic(pid, image, desc, whenOk);
        }

        @Override
        public void run() {
            Bitmap code = ZXingUtils.syncEncodeQRCode(CodeSharedUrlPrefix + pid, 180);

            Bitmap source_image = ImageUtils.getBitmap(image);
            // If either the code or the source bitmap is null, only the failure toast runs and
            // whenOk is not called.
            if (code != null && source_image != null) {
                // Adds a white strip 260 px tall and as wide as the source below the image,
                // leaving room for the caption and code without covering the picture.
                Bitmap paddedSourceImage = BitmapUtil.joinVertical(source_image, BitmapUtil.getFullWhiteBitmap(source_image.getWidth(), 260));

                // The desc text bitmap (800x200, text size 25) is drawn 20 px from the left edge
                // with its top 240 px above the bottom, inside the 260 px strip.
                Bitmap toSaveBitmap0 = ZXingUtils.createWaterMaskBitmap(paddedSourceImage, BitmapUtil.createTextBitmap(
                        desc, 800, 200, 25, A.getColor(R.color.full_black)), 20, paddedSourceImage.getHeight() - 240);

                // Example with a 180 px code on an image of width W and height H: x = W - 90 - 120
                // = W - 210 and y = H - 180 - 60 = H - 240, so the code spans W-210 to W-30 and
                // sits level with the caption.
                Bitmap toSaveBitmap1 = ZXingUtils.createWaterMaskBitmap(toSaveBitmap0, code, toSaveBitmap0.getWidth() - code.getWidth() / 2 - 120, toSaveBitmap0.getHeight() - code.getHeight() -
                        60);

                // The hint is anchored by its bottom centre at (W - 120, H - 20), the horizontal
                // centre of the code (W - 210 + 90), so it reads as a label under the code.
                Bitmap toSaveBitmap2 = BitmapUtil.addTextWatermark(toSaveBitmap1, "长按查看详情", 20.0F, A.getColor(R.color.full_black), toSaveBitmap0.getWidth() - 120, toSaveBitmap0
                        .getHeight() - 20, BitmapUtil.ANCHOR_POINT_VERTICAL_BOTTOM, BitmapUtil.ANCHOR_POINT_HORIZONTAL_CENTER, true);

                // Overwrites the original file as PNG whatever its earlier format; the result is
                // only logged, and whenOk below receives the path either way.
                boolean iS_finished = ImageUtils.save(toSaveBitmap2, image, Bitmap.CompressFormat.PNG);
                Logger.e("save:" + iS_finished);

                // All intermediate bitmaps are recycled after saving to release their pixel
                // memory, so none may be used after this point.
                code.recycle();
                source_image.recycle();
                paddedSourceImage.recycle();
                toSaveBitmap0.recycle();
                toSaveBitmap1.recycle();
                toSaveBitmap2.recycle();

                A.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("whenOk.call(image)");
                        whenOk.call(image);
                    }
                });
            } else {
                A.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.msg("二维码生成失败");
                    }
                });
            }
        }
    }
}
