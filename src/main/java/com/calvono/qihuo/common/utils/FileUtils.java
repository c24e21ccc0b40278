/*
 * Static helpers that query and delete files by path; a null path returns a failure value rather
 * than throwing. deleteFilesInDir empties a directory tree through the recursive deleteChildren
 * and keeps the directory itself.
 */
package com.calvono.qihuo.common.utils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    public static long getFileLength(String path) {
        if (path == null) return -1;
        File file = new File(path);
        return file.isFile() ? file.length() : -1;
    }

    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        // A missing path counts as deleted; a directory returns false and stays.
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * 删除目录下的所有文件及子目录，保留目录本身
     */
    public static boolean deleteFilesInDir(String dirPath) {
        if (dirPath == null) return false;
        File dir = new File(dirPath);
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        return deleteChildren(dir);
    }

    private static boolean deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return true;
        boolean ok = true;
        for (File f : files) {
            if (f.isDirectory()) {
                // Children go first since File.delete fails on a non-empty directory; ok collects
                // failures without stopping the loop.
                ok &= deleteChildren(f);
            }
            ok &= f.delete();
        }
        return ok;
    }
}
