/*
 * Shows a non-cancelable loading dialog with a caller-given message on the top activity, kept in a
 * static field until complete() dismisses it.
 */
package com.telmeren.dialog.common;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.DensityUtils;

/**
 * 基于Dialog
 */
public class WatingDialog {

    private static int mTheme = R.style.custom_progress_dialog;
    private static Dialog dialog;

    public static void load(CharSequence text) {
        // Each call builds a new dialog and replaces the stored one, so complete() reaches only
        // the most recent one; calls must come in load and complete pairs.
        dialog = new Dialog(App.getTopActivity(), mTheme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final View view = LayoutInflater.from(App.getTopActivity()).inflate(R.layout.m_loading, null);
        ((TextView) view.findViewById(R.id.tv_load)).setText(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(200), DensityUtils.dp2px(200));
        params.gravity = Gravity.CENTER;
        // The container then gets an empty click listener, which makes it clickable so taps on it
        // are consumed.
        dialog.setContentView(view, params);
        ((ViewGroup) view.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public static void complete() {
        dialog.dismiss();
        dialog = null;
    }
}
