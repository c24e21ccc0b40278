/*
 * Builds a dialog with the full-screen transparent style whose content is the transparent layout.
 */
package com.telmeren.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telmeren.utils.DensityUtil;
import com.calvono.qihuo.R;

public class NoneDialog extends Dialog {

    public static NoneDialog Create(Context context) {
        NoneDialog dialog = new NoneDialog(context);
        // The content is sized from DensityUtil's screen pixel width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.SCREEN_WIDTH_PX, DensityUtil.SCREEN_HEIGHT_PX);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.transparent, null), params);
        return dialog;
    }


    public NoneDialog(@NonNull Context context) {
        super(context, R.style.fullscreen_transparent_dialog);
    }

}
