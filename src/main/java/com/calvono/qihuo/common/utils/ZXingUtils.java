/*
 * Draws a QR code bitmap from text with ZXing, pixel by pixel, and adds a watermark image through
 * BitmapUtil; encode errors and bad sizes come back as null.
 */
package com.calvono.qihuo.common.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telmeren.utils.BitmapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成与水印
 */
public class ZXingUtils {

    /**
     * 生成 size×size 的黑白二维码，失败返回 null
     */
    public static Bitmap syncEncodeQRCode(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII content such as Chinese encode; MARGIN 1 keeps a one-module quiet
        // zone instead of ZXing's wider default border.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Row-major buffer: pixel (x, y) sits at y * size + x, so a size of 300 needs 90 000
            // ints.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.d("syncEncodeQRCode:" + e.getMessage());
            return null;
        }
    }

    /**
     * 在 src 的 (left, top) 处画上 watermark，交给 BitmapUtil
     */
    public static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark, int left, int top) {
        return BitmapUtil.createWaterMaskBitmap(src, watermark, left, top);
    }
}
