/*
 * Shrinks an image file in place when its decoded bitmap uses too much memory. The file is
 * decoded, its in-memory size is measured, and above 4 MiB the image is scaled by 0.5, above 2 MiB
 * by 0.73, then re-encoded as JPEG at quality 100 over the same file. For example, a 2000x1500
 * ARGB_8888 image takes 12,000,000 bytes, which is over 4,194,304, so it is rewritten at 1000x750.
 * Files that do not decode are left alone, I/O errors are only logged, and smaller images keep
 * their original bytes and format.
 */
package com.telmeren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CompressUtil {


    /**
     * 根据位图占用的内存大小缩放图片并重新写回文件
     * @param file
     */
    public static void Compress(File file) {

        try {
            InputStream is = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap == null) {
                return;
            }
            int bs = getBitmapSize(bitmap);
            L.e(bs);
            L.e(file.length());
            if (bs > 4 * 1024 * 1024){
                compressBitmap(bitmap, file, 0.5f);
            }else if (bs > 2 * 1024 * 1024){
                compressBitmap(bitmap, file, 0.73f);
            }else {
                // do nothing
            }
        } catch (IOException e) {

            L.e(e.getMessage());
        }

    }


    private static int getBitmapSize(Bitmap bitmap) {

        // On API 19 and later the allocation size is used, which can exceed the pixel byte count
        // when a bitmap's memory is reused; older versions fall back to byte count or rows times
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // API 19
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) { // API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }


    private static void compressBitmap(Bitmap b, File file, float ratio){
        L.e(ratio);
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        // Filtered scaling gives smoother output; for example, ratio 0.73 on a 1000-pixel-wide
        // image gives 730 pixels.
        Bitmap bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                b.getHeight(), matrix, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The output is always JPEG, whatever the file's original format or extension, so any
        // transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            L.e("compress Bitmap finish, ratio=", ratio,
                    "\nfile.length=", file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
