/*
 * Reports through a callback whenever the soft keyboard appears to open or close. It watches the
 * activity's decor view on every global layout and measures how much of the window's height lies
 * below the visible frame. The singleton holds one decor view and one listener at a time. init
 * calls release first, so a new init detaches the listener registered by the previous one, and
 * release must be called to stop listening.
 */
package com.calvono.qihuo.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

/**
 * 监听软键盘的弹出与收起（根布局可见高度变化超过屏幕高度的 1/4 视为键盘弹出）
 */
public class KeyboardHelper {
    private static volatile KeyboardHelper instance;

    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public interface OnKeyboardChangedListener {
        void done(boolean isShowInput);
    }

    private KeyboardHelper() {
    }

    public static KeyboardHelper getSingleton() {
        if (instance == null) {
            synchronized (KeyboardHelper.class) {
                if (instance == null) instance = new KeyboardHelper();
            }
        }
        return instance;
    }

    public void init(Activity activity, final EditText editText, final OnKeyboardChangedListener listener) {
        release();
        rootView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Null until the first layout, so the first pass always reports the current state;
            // after that only changes are reported.
            private Boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int height = rootView.getHeight();
                // Example: a height of 2000 with visible.bottom at 1200 leaves 800 hidden, which
                // is more than 500, so the keyboard counts as shown. A zero height, before layout,
                // counts as hidden.
                boolean isShow = height > 0 && height - visible.bottom > height / 4;
                if (shown == null || shown != isShow) {
                    shown = isShow;
                    if (!isShow && editText != null) editText.clearFocus();
                    if (listener != null) listener.done(isShow);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void release() {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        rootView = null;
        layoutListener = null;
    }
}
