/*
 * Builds a focusable PopupWindow around a given view through a fluent builder whose settings take
 * effect only in create(). create() measures the content first, so a size left at WRAP_CONTENT
 * becomes the content's measured pixel size. As a result getWidth()/getHeight() return usable
 * numbers before the window is shown, and callers can use them to position it.
 */
package com.calvono.qihuo.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通过 Builder 创建的 PopupWindow；创建时先测量内容，getWidth()/getHeight() 可用于定位
 */
public class CommonPopupWindow extends PopupWindow {

    private CommonPopupWindow(View contentView, int width, int height) {
        // The true argument makes the window focusable, so it receives key events such as back
        // while shown.
        super(contentView, width, height, true);
    }

    public static class Builder {
        private View mView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 means keep the default animation; create() applies only a style set to another value.
         */
        private int mAnimationStyle = -1;
        private boolean mOutsideTouchable = true;

        public Builder(Context context) {
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setAnimationStyle(int style) {
            mAnimationStyle = style;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return this;
        }

        /**
         * setView must be called before create(), which dereferences mView.
         */
        public CommonPopupWindow create() {
            // UNSPECIFIED in both directions lets the content report its natural size,
            // unconstrained by any parent or the screen.
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Only WRAP_CONTENT (-2) is replaced by the measured size; MATCH_PARENT (-1) or an
            // explicit pixel size passes through unchanged.
            int width = mWidth == ViewGroup.LayoutParams.WRAP_CONTENT ? mView.getMeasuredWidth() : mWidth;
            int height = mHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? mView.getMeasuredHeight() : mHeight;
            CommonPopupWindow window = new CommonPopupWindow(mView, width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(mOutsideTouchable);
            if (mAnimationStyle != -1) window.setAnimationStyle(mAnimationStyle);
            return window;
        }
    }
}
