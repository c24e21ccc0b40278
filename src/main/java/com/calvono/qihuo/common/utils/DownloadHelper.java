/*
 * Extends the video player library's DownloadHelper and adds APK download through the system
 * DownloadManager. downloadAPK enqueues the file and registers a receiver on the application
 * context. When the matching completion broadcast arrives, it unregisters the receiver and opens
 * the package installer with the downloaded file's URI.
 */
package com.calvono.qihuo.common.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * 图片批量下载（沿用 jcvideoplayer 的 DownloadManager 实现）及安装包下载
 */
public class DownloadHelper extends fm.jiecao.jcvideoplayer_lib.DownloadHelper {

    private final Context mContext;

    public DownloadHelper(Context context) {
        super(context);
        mContext = context;
    }

    public static DownloadHelper getInstance(Context context) {
        // Returns a fresh instance on every call; nothing is cached.
        return new DownloadHelper(context);
    }

    /**
     * 页面销毁时不再回调完成监听
     */
    public void remove() {
        setOnDialogPositiveListener(null);
    }

    /**
     * 下载安装包到公共下载目录，完成后打开安装界面
     */
    public void downloadAPK(String url, final String fileName) {
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        final long id = dm.enqueue(request);
        ToastUtils.toastCenter("开始下载");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // DownloadManager sends the completion broadcast for every download, so broadcasts
                // with another id are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return;
                // Unregistered only after its own download completes; the application context
                // keeps it alive beyond the calling screen.
                context.getApplicationContext().unregisterReceiver(this);
                Uri apkUri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
                        .getUriForDownloadedFile(id);
                // A null URI means the download did not succeed.
                if (apkUri == null) {
                    ToastUtils.toastCenter("下载失败");
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the receiving context is not an Activity; the read
                // grant lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(install);
                } catch (RuntimeException e) {
                    ToastUtils.toastCenter("已下载到 " + Environment.DIRECTORY_DOWNLOADS);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 registration must state its export mode; exported lets the broadcast from
        // the system download service reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.getApplicationContext().registerReceiver(receiver, filter);
        }
    }
}
