package com.calvono.qihuo.video_edit.uitls;

import android.media.MediaMetadataRetriever;

/**
 * 读取视频信息
 */
public class ExtractVideoInfoUtil {

    private final MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();

    /**
     * setDataSource throws on a path it cannot open, so construction fails there.
     */
    public ExtractVideoInfoUtil(String path) {
        mRetriever.setDataSource(path);
    }

    /**
     * 时长（毫秒）
     */
    public String getVideoLength() {
        String duration = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing duration is returned as "0", so callers can parse it without a null check.
        return duration == null ? "0" : duration;
    }

    public void release() {
        try {
            mRetriever.release();
        } catch (Exception ignored) {
        }
    }
}
