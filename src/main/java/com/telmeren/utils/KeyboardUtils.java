/*
 * Reports soft keyboard height changes and hides or detects the keyboard for an activity.
 * Registration keeps one listener pair in static fields: it clears the old pair, stores a baseline
 * invisible height, and hooks a global layout callback on the content view. That callback
 * recomputes the height on each layout pass and calls the listener only when the height differs.
 * The invisible height is the gap between the bottom of the content root's first child and the
 * bottom of the window's visible frame, while isSoftShowing uses a two-thirds-of-window test
 * corrected by the navigation bar height.
 */
package com.telmeren.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * <pre>
 *     desc  : 软键盘相关工具类
 * </pre>
 */
public class KeyboardUtils {

    /**
     * Holds the last height passed to the listener, or the baseline taken at registration; every
     * layout pass compares against it so unchanged layouts stay silent.
     */
    private static       int                         sContentViewInvisibleHeightPre;
    /**
     * Static, so only one registration is held at a time; registering again replaces both this
     * callback and the listener below.
     */
    private static       ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private static       OnSoftInputChangedListener   onSoftInputChangedListener;

    /**
     * 软键盘状态监听接口
     */
    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /**
     * 注册软键盘改变监听器。
     * 及时判断出键盘高度，并回调该方法使用
     */
    public static void registerSoftInputChangedListener(final Activity activity,
                                                        final OnSoftInputChangedListener listener) {
        // Removes the stored callback from this activity's content view and nulls both fields
        // before new ones are assigned.
        unregisterSoftInputChangedListener(activity);
        final int flags = activity.getWindow().getAttributes().flags;
        // FLAG_LAYOUT_NO_LIMITS is cleared when set, so the window is again limited to the screen
        // before heights are measured.
        if ((flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        final FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
        // The baseline is taken before attaching, so the callback fires only once the height moves
        // away from its current value.
        sContentViewInvisibleHeightPre = getContentViewInvisibleHeight(activity);
        onSoftInputChangedListener = listener;
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (onSoftInputChangedListener != null) {
                    int height = getContentViewInvisibleHeight(activity);
                    // Example: with a baseline of 0, the keyboard opens and the height becomes
                    // 800, so the listener gets 800 and 800 is stored; on close the height returns
                    // to 0 and the listener gets 0.
                    if (sContentViewInvisibleHeightPre != height) {
                        onSoftInputChangedListener.onSoftInputChanged(height);
                        sContentViewInvisibleHeightPre = height;
                    }
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Remove soft input changed listener.
     *
     * @param activity The activity.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void unregisterSoftInputChangedListener(final Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        // Removal needs the same instance that was added, which is why it is kept in a static
        // field.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        onSoftInputChangedListener = null;
        onGlobalLayoutListener = null;
    }

    /**
     * 获取内容不可见的高度
     * @param activity {@link Activity}.
     * @return the invisible height
     */
    public static int getContentViewInvisibleHeight(final Activity activity) {
        // Requires the content root to have a child; without one, getChildAt returns null and the
        // next call throws.
        final View contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        final Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        Log.d(KeyboardUtils.class.getSimpleName(), "getContentViewInvisibleHeight: "+(contentView.getBottom() - r.bottom));
        // Example: a child bottom of 1920 and a visible frame bottom of 1120 give 800; when both
        // bottoms match, the result is 0.
        return contentView.getBottom() - r.bottom;
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(final Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View view = activity.getCurrentFocus();
        // Without a focused view, a new View supplies the token, so no null view is dereferenced.
        imm.hideSoftInputFromWindow((view == null ? new View(activity) : view).getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(final View view) {
        InputMethodManager imm =
                (InputMethodManager) A.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 键盘是否在显示中
     */
    public static boolean isSoftShowing(Activity activity) {
        //可见区域底部加上虚拟按键栏高度仍小于屏幕高度的2/3时，视为键盘显示
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Integer math gives 2340 * 2 / 3 = 1560; a visible bottom of 1300 plus a 0 nav bar is
        // below that, so the keyboard counts as showing, while a bottom of 2200 does not.
        return screenHeight * 2 / 3 > rect.bottom + getSoftButtonsBarHeight(activity);
    }


    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // getMetrics can leave out the navigation bar area; getRealMetrics below gives the full
        // display height.
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        //Avoid reporting a keyboard when there is a navigation bar at the bottom of the screen
        //避免在屏幕底部有一个导航栏时报告键盘
        int realHeight = metrics.heightPixels;
        // Example: a real height of 2340 minus a usable height of 2214 gives 126; equal heights
        // give 0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }
}
