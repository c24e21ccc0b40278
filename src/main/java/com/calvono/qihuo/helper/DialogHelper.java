/*
 * Builds dialogs for an Activity: a title-less dialog with custom content, a variant of it sized
 * in dp, a non-cancellable progress dialog, and a cancel/confirm alert. The create methods for the
 * custom and progress dialogs return them unshown, while showDialog and createSystemDialog show
 * the dialog before returning it. The shared singleton holds no state, so one instance serves any
 * Activity.
 */
package com.calvono.qihuo.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 常用对话框：自定义内容、进度、系统确认框
 */
public class DialogHelper {
    /**
     * volatile lets the double-checked lock in getSingleton publish a fully built instance to
     * other threads.
     */
    private static volatile DialogHelper instance;

    /**
     * Called when the confirm button is clicked; the dialog stays open unless the listener
     * dismisses it.
     */
    public interface OnDialogPositiveListener {
        void onPositiveClick(AlertDialog dialog);
    }

    private DialogHelper() {
    }

    public static DialogHelper getSingleton() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) instance = new DialogHelper();
            }
        }
        return instance;
    }

    /**
     * 以 contentView 为内容、无标题的对话框（未显示）
     */
    public Dialog createDialog(Activity activity, View contentView) {
        Dialog dialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 显示宽 width、高 height（dp）的对话框
     */
    public Dialog showDialog(Activity activity, View contentView, int width, int height) {
        // Width and height are applied after show(), in dp; for example, 300 becomes 900 px at
        // density 3.0.
        Dialog dialog = createDialog(activity, contentView);
        dialog.show();
        Window window = dialog.getWindow();
        // If getWindow returns null, the dialog keeps its default size.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dp(activity, width);
            params.height = dp(activity, height);
            window.setAttributes(params);
        }
        return dialog;
    }

    /**
     * 不可取消的进度对话框（未显示）
     */
    public ProgressDialog createProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Neither the back key nor an outside touch dismisses it, so the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 显示"取消/确定"确认框，点确定时回调 listener
     */
    public AlertDialog createSystemDialog(Activity activity, String title, String message, final OnDialogPositiveListener listener) {
        // Both buttons get null listeners here. The negative one keeps the default behaviour of
        // dismissing, and the positive one is rewired in onShow.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns the button only once the dialog is shown, which is why this
                // runs in onShow. Replacing its click listener turns off the automatic dismiss on
                // confirm.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a listener, closing the dialog is left to it; without one, confirm
                        // just dismisses.
                        if (listener != null) listener.onPositiveClick(dialog);
                        else dialog.dismiss();
                    }
                });
            }
        });
        // setOnShowListener was registered before this call, so the button is rewired on the first
        // showing.
        dialog.show();
        return dialog;
    }

    /**
     * Converts dp to pixels using the display density and truncates: 10 dp at density 1.5 gives
     * 15, and 11 dp at 1.75 gives 19 (19.25 cut down).
     */
    private static int dp(Activity activity, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
