package com.xw.repo.vectorcompattextview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  public static final class attr {
    public static final int drawableBottomCompat=0x7f0400d7;
    public static final int drawableCompatColor=0x7f0400da;
    public static final int drawableLeftCompat=0x7f0400db;
    public static final int drawableRightCompat=0x7f0400de;
    public static final int drawableTopCompat=0x7f0400e2;
    public static final int tintDrawableInTextColor=0x7f040301;
  }
  public static final class styleable {
    /**
     * Attributes that can be used with a VectorCompatTextView.
     * @see #VectorCompatTextView_drawableBottomCompat
     * @see #VectorCompatTextView_drawableCompatColor
     * @see #VectorCompatTextView_drawableLeftCompat
     * @see #VectorCompatTextView_drawableRightCompat
     * @see #VectorCompatTextView_drawableTopCompat
     * @see #VectorCompatTextView_tintDrawableInTextColor
     */
    public static final int[] VectorCompatTextView = {
            0x7f0400d7, 0x7f0400da, 0x7f0400db, 0x7f0400de,
            0x7f0400e2, 0x7f040301
    };
    public static final int VectorCompatTextView_drawableBottomCompat = 0;
    public static final int VectorCompatTextView_drawableCompatColor = 1;
    public static final int VectorCompatTextView_drawableLeftCompat = 2;
    public static final int VectorCompatTextView_drawableRightCompat = 3;
    public static final int VectorCompatTextView_drawableTopCompat = 4;
    public static final int VectorCompatTextView_tintDrawableInTextColor = 5;
  }
}
