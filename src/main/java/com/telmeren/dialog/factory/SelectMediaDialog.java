/*
 * Builds, but does not show, a bottom sheet with two action rows and a cancel row, all wired to a
 * caller-supplied MediaSelectorListener. The first row requests camera and storage permissions
 * before onShot can run, the second calls onShow directly, and every row closes the sheet.
 */
package com.telmeren.dialog.factory;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeren.helper.PermissionHelper;
import com.telmeren.libary.permission.PermissionResult;
import com.telmeren.libary.permission.PermissionsOperator;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;

public class SelectMediaDialog {

    public static BottomSheetDialog create(Activity mActivity, MediaSelectorListener mediaSelectorListener) {
        O.cNN(mediaSelectorListener);
        BottomSheetDialog dialog = new BottomSheetDialog(mActivity);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_image_or_video_menu, null);

        // Both labels come from the listener, so a subclass that overrides getShotText or
        // getShowText changes the button text; the defaults read "take picture" and "choose
        // picture".
        TextView bt1 = contentView.findViewById(R.id.bt_1);
        bt1.setText(mediaSelectorListener.getShotText());
        TextView bt2 = contentView.findViewById(R.id.bt_2);
        bt2.setText(mediaSelectorListener.getShowText());

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera plus read and write storage are requested together, and lack is the
                // single result callback: one branch shows TipNeed with the reported permissions,
                // the other calls onShot.
                PermissionsOperator.Create(mActivity).need(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request(new PermissionResult() {
                            @Override
                            public void lack(String... lacks) {
                                if (O.iNE(lacks)) {
                                    PermissionHelper.TipNeed(mActivity, lacks);
                                } else {
                                    mediaSelectorListener.onShot(mActivity);
                                }
                            }
                        });
                // The sheet is cancelled right after the request is issued, in the same click, so
                // it closes whatever the permission outcome turns out to be.
                dialog.cancel();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaSelectorListener.onShow(mActivity);
                dialog.cancel();
            }
        });

        View bt_cancel = contentView.findViewById(R.id.btn_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The content view must be set first, because its parent only exists once the dialog has
        // attached it; if the cast or lookup throws, the trace is printed and the dialog is still
        // returned.
        dialog.setContentView(contentView);
        //需要设置parent背景透明
        try {
            ((ViewGroup) (contentView.getParent())).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Subclasses must implement onShot and onShow; each receives the activity passed to create.
     */
    public static abstract class MediaSelectorListener {
        public String getShotText() {
            return "拍摄图片";
        }

        public String getShowText() {
            return "选择图片";
        }

        public abstract void onShot(Activity activity);

        public abstract void onShow(Activity activity);
    }
}
