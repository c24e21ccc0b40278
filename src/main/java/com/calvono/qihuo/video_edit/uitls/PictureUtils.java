package com.calvono.qihuo.video_edit.uitls;

import android.content.Context;

import java.io.File;

/**
 * 剪辑缩略图目录
 */
public class PictureUtils {

    /**
     * 应用私有目录下的 edit_thumbnail，不存在则创建
     */
    public static String getSaveEditThumbnailDir(Context context) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable. Internal storage
        // is used instead.
        if (root == null) root = context.getFilesDir();
        File dir = new File(root, "edit_thumbnail");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) return;
        if (file.isDirectory()) {
            // listFiles returns null if the directory cannot be read. Children are deleted first
            // because a non-empty directory cannot be deleted.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) deleteFile(child);
            }
        }
        file.delete();
    }
}
