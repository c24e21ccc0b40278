package com.calvono.qihuo.video_edit.uitls;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.calvono.qihuo.video_edit.bean.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 在 [startTime, endTime] 内均匀取 count 帧，缩放为 w×h 存为 jpg，
 * 每帧以 what=0、obj=VideoEditInfo 发给 handler
 */
public class ExtractFrameWorkThread extends Thread {

    public static final int MSG_SAVE_SUCCESS = 0;

    private final int mWidth;
    private final int mHeight;
    private final Handler mHandler;
    private final String mVideoPath;
    private final String mOutDir;
    private final long mStartTime;
    private final long mEndTime;
    private final int mCount;
    private volatile boolean mStop;

    public ExtractFrameWorkThread(int width, int height, Handler handler, String videoPath, String outDir,
                                  long startTime, long endTime, int count) {
        mWidth = width;
        mHeight = height;
        mHandler = handler;
        mVideoPath = videoPath;
        mOutDir = outDir;
        mStartTime = startTime;
        mEndTime = endTime;
        mCount = count;
    }

    @Override
    public void run() {
        // Returns when no frames are requested. This also keeps the division below from dividing
        // by zero.
        if (mCount <= 0) return;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            // Example: 0–10000 ms with count 10 gives 1000 ms. Integer division drops any
            // remainder, and frames start at startTime, so endTime itself is never sampled.
            long interval = (mEndTime - mStartTime) / mCount;
            for (int i = 0; i < mCount && !mStop; i++) {
                long time = mStartTime + i * interval;
                // Times are in ms, and getFrameAtTime takes microseconds. CLOSEST_SYNC returns the
                // nearest key frame, so neighbouring frames may look the same.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) continue;
                Bitmap scaled = Bitmap.createScaledBitmap(frame, mWidth, mHeight, false);
                // The timestamp plus the index keeps file names distinct within one run.
                File file = new File(mOutDir, System.currentTimeMillis() + "_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } catch (IOException e) {
                    continue;
                }
                // Checks again after the slow save, so nothing is sent once stopExtract() has been
                // called.
                if (mStop) break;
                VideoEditInfo info = new VideoEditInfo();
                info.path = file.getAbsolutePath();
                info.time = time;
                info.index = i;
                // Sent with what = MSG_SAVE_SUCCESS and obj = info. It is handled on the handler's
                // thread.
                Message msg = mHandler.obtainMessage(MSG_SAVE_SUCCESS, info);
                mHandler.sendMessage(msg);
            }
        } catch (RuntimeException ignored) {
        } finally {
            // release always runs, even after an exception, and any failure from it is swallowed.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void stopExtract() {
        mStop = true;
    }
}
