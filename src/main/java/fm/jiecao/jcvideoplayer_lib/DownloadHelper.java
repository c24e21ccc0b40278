/*
 * Queues files with Android's DownloadManager into a public external-storage folder, with hidden
 * notifications and roaming disallowed, and reports a tracked download's outcome. Each enqueue
 * stores the manager in downloadManager and the new id in downloadId. downloadMany also registers
 * a receiver for download-complete broadcasts. That receiver calls checkStatus, which looks up
 * downloadId, sets isOkDownLoad and passes true or false to the listener. unRegisterReceiver drops
 * the receiver.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public class DownloadHelper {
    /**
     * Optional callback; when null, checkStatus still updates isOkDownLoad but notifies no one.
     */
    private DownLoadFinishListener onDialogPositiveListener = null;

    public void setOnDialogPositiveListener(DownLoadFinishListener onDialogPositiveListener) {
        this.onDialogPositiveListener = onDialogPositiveListener;
    }

    /**
     * Becomes true only when checkStatus sees STATUS_SUCCESSFUL; a paused, pending, running or
     * failed status resets it to false.
     */
    public boolean isOkDownLoad = false;

    private DownloadManager downloadManager;
    private Context mContext;

    // 标识
    private long downloadId;
    private MyReceiver receiver;

    public DownloadHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Names files by their 1-based position, so three URLs become 1.jpg, 2.jpg and 3.jpg under
     * path; an empty list enqueues nothing and registers no receiver.
     */
    public void downloadMany(List<String> listurl, String path) {
        int m = 1;
        for (String url : listurl) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedOverRoaming(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setDestinationInExternalPublicDir(path, m + ".jpg");
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);
            // only the last enqueued download is watched for completion
            if (m == listurl.size()) {
                receiver = new MyReceiver();
                mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
            m++;
        }
    }

    /**
     * Names the file with the current millisecond clock value followed by tail and registers no
     * receiver, so its status is reported only if a receiver from downloadMany is still registered
     * and downloadId still holds this id.
     */
    public void downloadOne(String url, String path, String tail) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalPublicDir(path, System.currentTimeMillis() + tail);
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * Clearing the field after unregistering turns a second call into a no-op rather than
     * unregistering the same receiver twice.
     */
    public void unRegisterReceiver() {
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Reacts to every download-complete broadcast, whichever download finished, by checking the
     * status of the id currently in downloadId.
     */
    private class MyReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    }

    /**
     * Reads the status of the row for downloadId; if no row matches, nothing changes and the
     * listener is not called, and statuses outside the handled constants fall to default and are
     * ignored.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    isOkDownLoad = false;
                    if (onDialogPositiveListener != null) {
                        onDialogPositiveListener.finish(false);
                    }
                    break;
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    isOkDownLoad = false;
                    if (onDialogPositiveListener != null) {
                        onDialogPositiveListener.finish(false);
                    }
                    break;
                // The listener runs before isOkDownLoad becomes true, so a listener reading that
                // field still sees its previous value.
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (onDialogPositiveListener != null) {
                        onDialogPositiveListener.finish(true);
                    }
                    isOkDownLoad = true;
                    break;
                case DownloadManager.STATUS_FAILED:
                    isOkDownLoad = false;
                    if (onDialogPositiveListener != null) {
                        onDialogPositiveListener.finish(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface DownLoadFinishListener {
        void finish(boolean result);
    }

}
