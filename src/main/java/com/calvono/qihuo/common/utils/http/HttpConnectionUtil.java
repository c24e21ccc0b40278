/*
 * Downloads files over HTTP into local storage and reports progress back to an Activity's UI
 * thread. Each public method hands a Runnable to GeekThreadPools, opens a GET connection, and
 * copies the response body in 1 KB chunks into a file. After each chunk it computes a 0–100
 * percentage and posts it through a WeakReference to the Activity, so a destroyed Activity only
 * drops the callbacks while the copy continues. Video and APK downloads take a single URL and a
 * ProgressCallBack. Image downloads walk a list in order and use ProgressCallV2Back's finish to
 * report completion or the first failure.
 */
package com.calvono.qihuo.common.utils.http;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.pelvivel.thread.GeekThreadPools;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnectionUtil {
    /**
     * Eagerly created shared instance that getHttp returns; the download methods keep their state
     * in local Runnables, not in this object.
     */
    public static HttpConnectionUtil http = new HttpConnectionUtil();
    public static final int RQUEST_ERROR = -100;
    public static final int FIRST_CONNECT_ERROR = -1;
    private String result = null;
    /**
     * Root of external storage with a trailing slash, so the paths below can be built by plain
     * concatenation.
     */
    private static String sd_path = Environment.getExternalStorageDirectory() + "/";
    private static String filePath = sd_path + "MyFileDir/Test/";
    /**
     * Fixed APK destination that downLoadApk overwrites; it is public, so the same path can be
     * read outside this class.
     */
    public static String saveFileAllName = filePath + "zbt_latest" + ".apk";

    /**
     * 私钥密码
     */
    private static final String KEY_PASS = "KEY_PASSWORD_PLACEHOLDER";

    public static HttpConnectionUtil getHttp() {
        return http;
    }

    /**
     * Posts the runnable only while the Activity is still reachable; once it has been collected,
     * the update is silently discarded rather than kept waiting.
     */
    private static void runOnUi(WeakReference wrf, Runnable runnable) {
        Activity activity = (Activity) wrf.get();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * targetDir is joined to fileName without a separator, so it must end with one. Progress goes
     * to progress(int), and a failure is only logged, with no callback made.
     */
    public void downLoadVideo(Activity activity, final String downLoadUrl, String targetDir, String fileName, ProgressCallBack progressCallBack) {
        WeakReference wrf = new WeakReference(activity);
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            // Held as fields of the Runnable rather than as locals so that the catch and finally
            // blocks can reach them after the try body has assigned them.
            FileOutputStream fileOutputStream;
            InputStream is;

            @Override
            public void run() {
                HttpURLConnection httpsURLConnection = null;
                try {
                    URL u = new URL(downLoadUrl);
                    httpsURLConnection = (HttpURLConnection) u.openConnection();
                    httpsURLConnection.setRequestMethod("GET");
                    // Only the connect phase is bounded to 5 seconds; reads from the stream keep
                    // the connection's default timeout.
                    httpsURLConnection.setConnectTimeout(5000);

                    httpsURLConnection.connect();
                    Logger.e("connection.getRsponseCode()：" + httpsURLConnection.getResponseCode());
                    //文件大小
                    final int filelength = httpsURLConnection.getContentLength();

                    Logger.e("contentLength:" + filelength);
                    // Creates missing parent directories; mkdirs returns false if the directory
                    // could not be created, and that result is only logged.
                    File dir = new File(targetDir);
                    if (!dir.exists()) {
                        boolean mkdir = dir.mkdirs();
                        Logger.e("mkdir:" + mkdir);
                    }
                    is = httpsURLConnection.getInputStream();
                    String fileAllName = targetDir + fileName;
                    File file = new File(fileAllName);
                    fileOutputStream = new FileOutputStream(file);
                    byte buf[] = new byte[1024];
                    //下载中
                    long downLoadFileSize = 0;
                    // The loop ends only when read returns -1. Each chunk is counted before the
                    // percentage is computed, then written after the callback is posted.
                    do {
                        //循环读取
                        int numread = is.read(buf);
                        if (numread == -1) {
                            break;
                        }
                        // The total is a long, so the following multiplication by 100 is done in
                        // long arithmetic; for example, 512000 of 2048000 bytes gives 51200000 /
                        // 2048000 = 25.
                        downLoadFileSize += numread;
                        //下载进度
                        final long progress = downLoadFileSize * 100 / filelength;
                        Logger.e("run: prog(⊙o⊙)…ress:" + progress);
                        // The Activity is re-read on every chunk, and if it is gone, the chunk is
                        // still written and the loop continues, so the file completes without UI
                        // updates.
                        final Activity act = (Activity) wrf.get();
                        if (act == null) {
                            fileOutputStream.write(buf, 0, numread);
                            continue;
                        }
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressCallBack != null) {
                                    progressCallBack.progress((int) progress);
                                }
                            }
                        });
                        fileOutputStream.write(buf, 0, numread);

                    } while (true);
                } catch (IOException e) {
                    // A non-null stream means the file was already created, so the partial file is
                    // removed; failures before that point leave nothing to delete.
                    if (fileOutputStream != null) {
                        new File(targetDir + fileName).delete();
                    }
                    e.printStackTrace();
                    Logger.e(e.getMessage());
                } finally {
                    // Runs on success and failure alike, closing the output before the input; a
                    // close error is printed and not rethrown.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Downloads the URLs one after another into targetDir, which must end with a separator.
     * finish(null) is called only after every URL succeeds, and finish(exception) is called on the
     * first failure, which also ends the whole batch.
     */
    public void downLoadImages(Activity activity, final List<String> downLoadUrls, String targetDir, ProgressCallV2Back progressCallBack) {
        WeakReference wrf = new WeakReference(activity);
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            // Shared across loop iterations: each URL reassigns them, and the finally block closes
            // the previous pair before the next iteration opens new ones.
            FileOutputStream fileOutputStream;
            InputStream is;

            @Override
            public void run() {
                for (final String downLoadUrl : downLoadUrls) {
                    HttpURLConnection httpsURLConnection = null;
                    try {
                        URL u = new URL(downLoadUrl);
                        httpsURLConnection = (HttpURLConnection) u.openConnection();
                        httpsURLConnection.setRequestMethod("GET");
                        httpsURLConnection.setConnectTimeout(5000);

                        httpsURLConnection.connect();
                        Logger.e("connection.getRsponseCode()：" + httpsURLConnection.getResponseCode());

                        // Any status other than 200 aborts the batch; the later URLs are never
                        // requested, and the finally block still runs before the return takes
                        // effect.
                        if (httpsURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            runOnUi(wrf, new Runnable() {
                                @Override
                                public void run() {
                                    if (progressCallBack != null) {
                                        progressCallBack.finish(new Exception("请求失败"));
                                    }
                                }
                            });
                            return;
                        }
                        //文件大小
                        final int filelength = httpsURLConnection.getContentLength();

                        Logger.e("contentLength:" + filelength);
                        File dir = new File(targetDir);
                        if (!dir.exists()) {
                            boolean mkdir = dir.mkdirs();
                            Logger.e("mkdir:" + mkdir);
                        }
                        is = httpsURLConnection.getInputStream();
                        // The name comes from the current time in milliseconds with a .jpeg
                        // suffix, whatever the server's content type.
                        String fileAllName = targetDir +  System.currentTimeMillis() + ".jpeg";

                        File file = new File(fileAllName);
                        fileOutputStream = new FileOutputStream(file);
                        byte buf[] = new byte[1024];
                        //下载中
                        long downLoadFileSize = 0;
                        do {
                            //循环读取
                            int numread = is.read(buf);
                            if (numread == -1) {
                                break;
                            }
                            downLoadFileSize += numread;
                            // With an exact Content-Length, the value reaches 100 only on the
                            // final chunk, which is where the media-scan broadcast below fires.
                            final long progress = downLoadFileSize * 100 / filelength;
                            Logger.e("progress:" + progress);
                            //刷新系统相册
                            if (progress >= 100) {
                                // Asks the media scanner to index the finished file so that it
                                // appears in the gallery; the broadcast is skipped if the Activity
                                // is already gone.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(fileAllName)));
                                Activity act = (Activity) wrf.get();
                                if (act != null) act.sendBroadcast(intent);
                            }
                            runOnUi(wrf, new Runnable() {
                                @Override
                                public void run() {
                                    if (progressCallBack != null) {
                                        // The list index is looked up on each update; if a URL
                                        // appears twice, the first position is reported for both.
                                        progressCallBack.progress(downLoadUrls.indexOf(downLoadUrl), (int) progress);
                                    }
                                }
                            });
                            fileOutputStream.write(buf, 0, numread);
                        } while (true);
                    } catch (IOException e) {
                        // The exception is passed to finish on the UI thread, and the return then
                        // stops the remaining URLs; a file that was already created is left in
                        // place.
                        runOnUi(wrf, new Runnable() {
                            @Override
                            public void run() {
                                if (progressCallBack != null) {
                                    progressCallBack.finish(e);
                                }
                            }
                        });
                        e.printStackTrace();
                        Logger.e(e.getMessage());
                        return;
                    } finally {
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached only when the loop finishes without returning, meaning every URL
                // produced a complete file.
                runOnUi(wrf, new Runnable() {
                    @Override
                    public void run() {
                        if (progressCallBack != null) {
                            progressCallBack.finish(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * The connection is cast to HttpsURLConnection, so the URL must be https. The file is always
     * written to saveFileAllName, so the fileName argument plays no part in the path.
     */
    public void downLoadApk(Activity activity, final String downLoadUrl, String fileName, ProgressCallBack progressCallBack) {
        WeakReference wrf = new WeakReference(activity);
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            FileOutputStream fileOutputStream;
            InputStream is;

            @Override
            public void run() {
                HttpsURLConnection httpsURLConnection = null;
                try {
                    URL u = new URL(downLoadUrl);
                    httpsURLConnection = (HttpsURLConnection) u.openConnection();
                    httpsURLConnection.setRequestMethod("GET");
                    httpsURLConnection.setConnectTimeout(5000);

                    httpsURLConnection.connect();
                    Logger.e("connection.getRsponseCode()：" + httpsURLConnection.getResponseCode());
                    //文件大小
                    final int filelength = httpsURLConnection.getContentLength();

                    Logger.e("contentLength:" + filelength);
                    // An existing directory is emptied before the download, so only the newly
                    // fetched APK remains in it.
                    File dir = new File(filePath);
                    if (!dir.exists()) {
                        boolean mkdir = dir.mkdirs();
                        Logger.e("mkdir:" + mkdir);
                    } else {
                        Logger.e("exist");
                        FileUtils.deleteAllInDir(dir);
                    }
                    is = httpsURLConnection.getInputStream();
                    File file = new File(saveFileAllName);
                    fileOutputStream = new FileOutputStream(file);
                    byte buf[] = new byte[1024];
                    //下载中
                    long downLoadFileSize = 0;
                    do {
                        //循环读取
                        int numread = is.read(buf);
                        if (numread == -1) {
                            break;
                        }
                        // Same percentage as the other downloads, e.g. 3072 of 10240 bytes gives
                        // 307200 / 10240 = 30.
                        downLoadFileSize += numread;
                        //下载进度
                        final long progress = downLoadFileSize * 100 / filelength;
                        Logger.e("run: prog(⊙o⊙)…ress:" + progress);
                        runOnUi(wrf, new Runnable() {
                            @Override
                            public void run() {
                                if (progressCallBack != null) {
                                    progressCallBack.progress((int) progress);
                                }
                            }
                        });
                        fileOutputStream.write(buf, 0, numread);

                    } while (true);
                } catch (IOException e) {
                    // Removes the partial APK only if the output stream was opened, because only
                    // then does the file exist.
                    if (fileOutputStream != null) {
                        new File(saveFileAllName).delete();
                    }
                    // Failure is signalled through progress with RQUEST_ERROR (-100), a value
                    // outside 0–100 that callers can tell apart from real progress.
                    runOnUi(wrf, new Runnable() {
                        @Override
                        public void run() {
                            if (progressCallBack != null) {
                                progressCallBack.progress(RQUEST_ERROR);
                            }
                        }
                    });
                    e.printStackTrace();
                    Logger.e(e.getMessage());
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
