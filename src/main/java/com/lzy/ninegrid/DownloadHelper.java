/*
 * Downloads an image URL into a public external directory through the system DownloadManager and
 * reports the outcome to a listener when a completion broadcast arrives. downloadOne enqueues the
 * request, registers the receiver once, and keeps the download id and the generated file name. The
 * receiver then calls checkStatus, which queries that id, sets isOkDownLoad, calls the listener
 * and, on success, asks the media scanner to index the file. The receiver stays registered on
 * mContext until unRegisterReceiver is called. The listener must be set before the broadcast
 * arrives, or the status is not read at all.
 */
package com.lzy.ninegrid;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class DownloadHelper {
    private Context mContext;
    private DownloadManager downloadManager;
    private MyReceiver receiver;
    /**
     * Only the id from the latest downloadOne call is kept, so earlier downloads are no longer
     * checked.
     */
    private long downloadId;
    private DownLoadFinishListener onDialogPositiveListener;
    public String fileName;
    /**
     * Set to true after a paused, successful or failed status and to false after pending or
     * running. It is left unchanged when no listener is set.
     */
    public boolean isOkDownLoad;

    public void setOnDialogPositiveListener(DownLoadFinishListener onDialogPositiveListener) {
        this.onDialogPositiveListener = onDialogPositiveListener;
    }


    public DownloadHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 下载单张图片到外部公共目录
     */
    public DownloadHelper downloadOne(String url, String dirType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        this.fileName = "PIC_" + System.currentTimeMillis() + ".jpg";
        // dirType names the public directory type, while this.fileName keeps the generated file
        // name used later for the media scan.
        request.setDestinationInExternalPublicDir(dirType, this.fileName);
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Registers only once per helper. Later downloadOne calls reuse the receiver, and
        // unRegisterReceiver resets it to null so the next call registers again.
        if (receiver == null) {
            receiver = new MyReceiver();
            mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        downloadId = downloadManager.enqueue(request);
        return this;
    }

    public void unRegisterReceiver() {
        // The null check makes a second call do nothing.
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE is sent for any DownloadManager download, so checkStatus reads only
     * the row for downloadId and ignores the intent's extras.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    }

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // When no listener is set or no row exists for the id, nothing is recorded or reported.
        if (onDialogPositiveListener != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Paused, successful and failed report true, while pending and running report false.
            switch (status) {
                case DownloadManager.STATUS_PENDING:
                    isOkDownLoad = false;
                    onDialogPositiveListener.finish(false);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    isOkDownLoad = false;
                    onDialogPositiveListener.finish(false);
                    break;
                case DownloadManager.STATUS_PAUSED:
                    isOkDownLoad = true;
                    onDialogPositiveListener.finish(true);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    onDialogPositiveListener.finish(true);
                    isOkDownLoad = true;
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan path joins the external storage root, the fixed folder pic_download
                    // and fileName, not the dirType given to downloadOne. For example, fileName
                    // PIC_1000.jpg gives root/pic_download/PIC_1000.jpg.
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/pic_download/" + fileName));
                    scanIntent.setData(uri);
                    mContext.sendBroadcast(scanIntent);
                    break;
                case DownloadManager.STATUS_FAILED:
                    isOkDownLoad = true;
                    onDialogPositiveListener.finish(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * finish receives the same value that checkStatus stores in isOkDownLoad.
     */
    public interface DownLoadFinishListener {
        void finish(boolean isFinish);
    }
}
