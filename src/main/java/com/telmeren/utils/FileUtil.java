/*
 * File-name helpers: the last path segment of a name, and the text after its final dot.
 */
package com.telmeren.utils;

import java.io.File;

public class FileUtil {

    /**
     * 获取绝对路径中的文件名
     * @param file
     * @return
     */
    public static String getRealName(File file){
        O.cNN(file);
        String filename = file.getName();
        // getName already drops the directories, so with no separator left lastIndexOf gives -1
        // and the whole name is returned.
        return filename.substring(filename.lastIndexOf(File.separator) + 1);
    }

    public static String getSuffix(File file){
        O.cNN(file);
        String filename = file.getName();
        // With no dot the whole name is returned; for example, "a.tar.gz" gives "gz" and "README"
        // gives "README".
        return filename.substring(filename.lastIndexOf(".") + 1);
    }
}
