/*
 * Downloads a product's media after asking for storage write permission.
 * DownloadProductVideoAndImage requests the permission and, through its callback, calls
 * StartDownload, which fetches the video only when the product has one and the images in every
 * case. Only the finished video is handed to ScanFile; the images get a toast but no scan.
 */
package com.telmeren.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.telmeren.dialog.common.LoadingDialogHelper;
import com.telmeren.libary.permission.PermissionResult;
import com.telmeren.libary.permission.PermissionsOperator;
import com.telmeren.model.Product;
import com.telmeren.utils.A;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.common.utils.http.HttpConnectionUtil;
import com.calvono.qihuo.common.utils.http.ProgressCallBack;
import com.calvono.qihuo.common.utils.http.ProgressCallV2Back;

import java.io.File;

/**
 * Saves product videos and images to DCIM/dorrefen_download and registers them with the media
 * scanner.
 */
public class DownloadHelper {

    /**
     * Built once when the class loads and ending with a separator, so file names are appended
     * directly.
     */
    private static final String DownloadPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath()
            + File.separator + "dorrefen_download" + File.separator;

    private static void DownloadProductVideo(final Activity activity, int pid) {
        String vedioUrl = Product.GetVideoSource(pid);
        if (O.iN(vedioUrl)) {
            ToastUtils.msg("该产品没视频");
            return;
        }
        L.e("下载视频地址=", vedioUrl);
        // The name depends only on the product id, so a repeat download of the same product
        // targets the same file.
        final String filename = "VIDEO_" + pid+".mp4";
        LoadingDialogHelper.load();
        HttpConnectionUtil.getHttp().downLoadVideo(activity, vedioUrl,
                DownloadPath, filename, new ProgressCallBack() {
                    @Override
                    public void progress(int progress) {
                        // Only a report of 100 or more closes the loading dialog, shows the path
                        // and triggers the scan; earlier reports are ignored.
                        if (progress >= 100) {
                            LoadingDialogHelper.complete();
                            ToastUtils.msg("下载成功，视频路径：",
                                    DownloadPath, filename);
                            ScanFile(DownloadPath + filename);
                        }
                    }
                });
    }

    private static void StartDownload(final Activity activity, int pid) {
        // Images are requested whether or not a video exists; the two downloads report through
        // separate callbacks and separate toasts.
        if (O.iNN(Product.GetVideoSource(pid)))
            DownloadProductVideo(activity, pid);
        HttpConnectionUtil.getHttp().downLoadImages(activity, Product.GetImageSourcesById(pid),
                DownloadPath,
                new ProgressCallV2Back() {
                    @Override
                    public void finish(Exception e) {
                        if (O.iE(e))
                            ToastUtils.msg("下载成功，文件保存路径：",
                                    DownloadPath);
                        else
                            ToastUtils.msg("下载失败");
                    }

                    @Override
                    public void progress(int total, int count) {

                    }
                });
    }

    public static void DownloadProductVideoAndImage(final Activity activity, final int mPid) {
        PermissionsOperator.Create(activity)
                .need(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionResult() {
                    @Override
                    public void lack(String... permissions) {
                        // When O.iE reports the missing list empty, downloading starts; otherwise
                        // the missing permissions go to PermissionHelper.TipNeed, which explains
                        // them without closing the activity.
                        if (O.iE(permissions))
                            StartDownload(activity, mPid);
                        else
                            PermissionHelper.TipNeed(activity, permissions);
                    }
                });
    }

    /**
     * Returns false for a path O.iN rejects as well as for a file that does not exist.
     */
    private static boolean CheckFile(String path) {
        if (O.iN(path))
            return false;
        File file = new File(path);
        return file.exists();
    }

    private static void ScanFile(String path) {
        if (!CheckFile(path))
            return;
        // Hands the file URI to the media scanner so the downloaded video shows up in gallery
        // apps.
        Intent intent_scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent_scan.setData(Uri.fromFile(new File(path)));
        A.getApp().sendBroadcast(intent_scan);
    }
}
