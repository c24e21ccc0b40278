package com.calvono.qihuo.video_edit.uitls;

import android.media.MediaMetadataRetriever;

/**
 * 读取视频宽高与时长（宽高按旋转角度换算为显示方向）
 */
public class VideoUtil {

    /**
     * Opens and releases a fresh retriever for each key. Any runtime failure yields null.
     */
    private static String extract(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Null or non-numeric text becomes 0.
     */
    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A rotation of 90 or 270 degrees means the stored width and height must be swapped for
     * display.
     */
    private static boolean rotated(String path) {
        int rotation = toInt(extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        return rotation == 90 || rotation == 270;
    }

    /**
     * Reads the rotation first, then the size, opening the file twice. Example: a stored 1920×1080
     * video with rotation 90 reports width 1080.
     */
    public static int getVideoWidth(String path) {
        return toInt(extract(path, rotated(path) ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                : MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
    }

    public static int getVideoHeight(String path) {
        return toInt(extract(path, rotated(path) ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                : MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    /**
     * 时长（毫秒）
     */
    public static long getVideoDuration(String path) {
        // Returns 0 when the file cannot be read or has no valid duration.
        String value = extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
