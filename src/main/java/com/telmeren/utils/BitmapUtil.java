/*
 * Bitmap drawing helpers: stamping anchored text onto a copy, rendering wrapped text, filling a
 * plain color, stacking bitmaps vertically and overlaying a small watermark image. Each method
 * allocates a new bitmap for its result. Inputs are recycled only by addTextWatermark when unload
 * is true and by combineImage, which always recycles them, so after those calls the caller must
 * not reuse the source bitmaps.
 */
package com.telmeren.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dorrefen.common.R;

/**
 * 用于绘制各种水印图片
 */
public class BitmapUtil {

    /**
     * The counters step the anchor constants to 1, 2 and 3 in declaration order and finish at 3,
     * the highest valid value for each axis.
     */
    private static int ANCHOR_POINT_VERTICAL_COUNT = 0;
    public static final int ANCHOR_POINT_VERTICAL_TOP = ++ANCHOR_POINT_VERTICAL_COUNT;
    public static final int ANCHOR_POINT_VERTICAL_MIDDLE = ++ANCHOR_POINT_VERTICAL_COUNT;
    public static final int ANCHOR_POINT_VERTICAL_BOTTOM = ++ANCHOR_POINT_VERTICAL_COUNT;

    private static int ANCHOR_POINT_HORIZONTAL_COUNT = 0;
    public static final int ANCHOR_POINT_HORIZONTAL_LEFT = ++ANCHOR_POINT_HORIZONTAL_COUNT;
    public static final int ANCHOR_POINT_HORIZONTAL_CENTER = ++ANCHOR_POINT_HORIZONTAL_COUNT;
    public static final int ANCHOR_POINT_HORIZONTAL_RIGHT = ++ANCHOR_POINT_HORIZONTAL_COUNT;

    /**
     *
     * @param origin 来源Bitmap
     * @param text 对原文字添加水印
     * @param textSize 水印文字的尺寸
     * @param color 文字的颜色
     * @param x 添加水印的位置
     * @param y
     * @param ux [top|middle|bottom] y轴的锚点
     * @param uy [left|center|right] x轴的锚点
     * @param unload 是否销毁原先的bitmap
     * @return 返回一个新的Bitmap，寄生在底板上的字符图片
     */
    public static Bitmap addTextWatermark(
            Bitmap origin, String text, float textSize, @ColorInt int color, float x, float y,
            int ux, int uy, boolean unload){

        O.c(ux > 0 || ux <= ANCHOR_POINT_VERTICAL_COUNT);
        O.c(uy > 0 || uy <= ANCHOR_POINT_HORIZONTAL_COUNT);

        if(isEmptyBitmap(origin) || text == null){
            return null;
        }
        // Drawing goes onto a mutable copy in the source's config, so the origin bitmap is never
        // changed.
        Bitmap newWatermarkBitmap = origin.copy(origin.getConfig(), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(newWatermarkBitmap);
        paint.setColor(color);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // drawText treats y as the text baseline: TOP adds the full text height so the text's top
        // sits at y, MIDDLE adds half, and BOTTOM leaves y unchanged; for example, height 20 and y
        // 10 with TOP draw the baseline at 30.
        if (ux == ANCHOR_POINT_VERTICAL_TOP){//panel基于原图片的上端对齐，并不改变原图片的排版
            y += bounds.height();
        }else if(ux == ANCHOR_POINT_VERTICAL_MIDDLE){
            y += bounds.height() / 2.0f;
        }

        // LEFT keeps x, CENTER moves left by half the text width, and any other value is treated
        // as RIGHT; for example, width 100 and x 300 with CENTER draw from 250.
        if (uy == ANCHOR_POINT_HORIZONTAL_LEFT){
        }else if (uy == ANCHOR_POINT_HORIZONTAL_CENTER){
            x -= bounds.width() / 2.0f;
        }else {//uy == ANCHOR_POINT_HORIZONTAL_RIGHT
            x -= bounds.width();
        }

        canvas.drawText(text, x, y, paint);
        // The origin is recycled only after the copy exists and only when unload is true.
        if(unload && !origin.isRecycled()){
            origin.recycle();
        }
        return newWatermarkBitmap;
    }

    /**
     * Text is laid out left-aligned from the top-left corner and wraps at the bitmap width minus 8
     * pixels; lines past height h are clipped, and the ARGB_4444 config halves memory compared
     * with ARGB_8888.
     */
    public static Bitmap createTextBitmap(String text, int w, int h, int textSize, @ColorInt int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

        Canvas c = new Canvas(b);
        c.drawBitmap(b, 0, 0, null);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);

        StaticLayout layout = new StaticLayout(text, textPaint, b.getWidth() - 8, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        layout.draw(c);
        return b;
    }

    /**
     * 获得一张纯白的Bitmap
     * @param w
     * @param h
     * @return
     */
    public static Bitmap getFullWhiteBitmap(int w, int h){
        // The white comes from a color resource resolved through A, so it needs a resolvable
        // Application.
        return drawColor(w, h, A.getColor(R.color.white), false);
    }


    /**
     * 将全局渲染一个背景色color，以面板的方式
     * @param w bitmap的宽度
     * @param h bitmap的高度
     * @param color 背景颜色
     * @param mutable 为false时先复制一份bitmap再绘制
     * @return
     */
    public static Bitmap drawColor(int w, int h, @ColorInt int color, boolean mutable){

        // A freshly created bitmap is already mutable; when mutable is false a second mutable copy
        // is made and the first is dropped.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if(BitmapUtil.isEmptyBitmap(bitmap)){
            return null;
        }
        if(!mutable){
            bitmap = bitmap.copy(bitmap.getConfig(), true);
        }
        Canvas c = new Canvas(bitmap);
        c.drawColor(color, PorterDuff.Mode.DARKEN);
        return bitmap;
    }

    /**
     * 将两张Bitmap竖向合并
     * @param top 顶部的bitmap
     * @param bottom 底部的bitmap
     * @return 新合并的bitmap
     */
    public static Bitmap joinVertical(Bitmap top, Bitmap bottom){
        // The result is as wide as the wider input and as tall as both together, with both inputs
        // left-aligned; for example, a 100x50 top and an 80x30 bottom give 100x80, with the bottom
        // drawn at y 50 and the uncovered area left transparent.
        Bitmap result = Bitmap.createBitmap(
                Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawBitmap(top, 0, 0, null);
        c.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    /**
     * Generalises joinVertical to any number of bitmaps, but recycles each input right after
     * drawing it; with no arguments the width and height stay 0 and createBitmap throws.
     */
    private static Bitmap combineImage(Bitmap ...bmps) {

        // 获取宽度和高度
        int width = 0, height = 0;
        for (Bitmap bmp : bmps) {
            height += bmp.getHeight();
            width = Math.max(width, bmp.getWidth());
        }

        // 创建绘制到的bitmap和创建canvas
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        // 从顶部开始依次向下绘制
        int top = 0;
        for (int i = 0; i < bmps.length; i++) {
            canvas.drawBitmap(bmps[i], 0, top, null);
            top += bmps[i].getHeight();
            bmps[i].recycle();
        }

        return result;
    }
    /**
     * 给图片添加水印
     *
     * @param sourceImg    原始图片
     * @param waterMaskImg 水印小图片
     * @param x            水印在原始图片上的X坐标
     * @param y            水印在原始图片上的Y坐标
     * @return 含有水印小图片的图片
     */
    public static Bitmap createWaterMaskBitmap(Bitmap sourceImg, Bitmap waterMaskImg, int x, int y) {
        // The result has exactly the source's size, so any part of the watermark placed beyond the
        // edges is clipped.
        if (sourceImg == null) {
            return null;
        }
        //获取原始图片的宽与高
        int sourceImgWidth = sourceImg.getWidth();
        int sourceImgHeight = sourceImg.getHeight();
        //创建新图片
        Bitmap newImg = Bitmap.createBitmap(sourceImgWidth, sourceImgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newImg);
        //在canvas上绘制原始图片
        cv.drawBitmap(sourceImg, 0, 0, null);
        //在canvas上绘制水印的图片
        cv.drawBitmap(waterMaskImg, x, y, null);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newImg;
    }

    /**
     * Null and zero-sized bitmaps both count as empty.
     */
    private static boolean isEmptyBitmap(Bitmap bitmap){
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }
}
