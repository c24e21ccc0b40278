/*
 * Static helpers that hide, show or toggle the soft keyboard through InputMethodManager. Hiding
 * needs a window token, which comes from the activity's focused view, a given view, or each view
 * in a list. Showing and toggling get the manager from the app-wide context. The class is a pure
 * static holder and cannot be instantiated.
 */
package com.calvono.qihuo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calvono.qihuo.App;

import java.util.List;

/**
 * <pre>
 *     desc  : 键盘工具类
 * </pre>
 */
@SuppressWarnings("ALL")
public class KeyboardUtils {

    /**
     * Throwing here also blocks instantiation through reflection, not just through normal
     * construction.
     */
    private KeyboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 隐藏软键盘
     *
     * @param activity activity
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, a new View of the activity stands in, so getWindowToken is still
        // called on a non-null object.
        if (null == view) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides through the focused window when given an Activity; otherwise it toggles, which can
     * open the keyboard if it is currently hidden.
     */
    public static void closeBoard(Context context) {
        if (context instanceof Activity) {
            hideSoftInput((Activity) context);
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A null list returns at once, and an empty list does nothing. With HIDE_NOT_ALWAYS, the
     * keyboard is hidden only if it was not shown explicitly by the user.
     */
    public static void hideSoftKeyboard(Context context, List<View> viewList) {
        if (viewList == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : viewList) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Any view works here, not only an EditText; only its window token is used.
     */
    public static void hideSoftInput(Context context, View ed) {
        //获取InputMethodManager
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        //隐藏软键盘
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }

    /**
     * Only logs a hint; hiding the soft input on blank-area clicks is not implemented here.
     */
    public static void clickBlankArea2HideSoftInput() {
        Log.d("tips", "U should copy the FollowingService code.");
    }

    /**
     * 显示软键盘
     *
     * @param view view
     */
    public static void showSoftInput(EditText view) {
        // showSoftInput acts on the view that holds input focus. For that reason the view is made
        // focusable, including in touch mode, and given focus before the call.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        imm.showSoftInput(view, 0);
    }

    /**
     * 切换软键盘面板
     */
    public static void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }

}
