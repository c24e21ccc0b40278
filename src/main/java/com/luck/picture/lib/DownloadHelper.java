package com.luck.picture.lib;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Queues image downloads through the system DownloadManager without keeping the request id.
 */
public class DownloadHelper {
    private Context mContext;
    private DownloadManager downloadManager;

    public DownloadHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 下载单张图片到外部公共目录
     */
    public void downloadOne(String url, String dirType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // dirType is used as the public directory type; the file itself is named from the
        // current time, as PIC_<millis>.jpg.
        request.setDestinationInExternalPublicDir(dirType, "PIC_" + System.currentTimeMillis() + ".jpg");
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is dropped, so this download cannot be queried afterwards.
        downloadManager.enqueue(request);
    }
}
