/*
 * Centered dialog with a title, ok and cancel buttons, and wv_protocol content set through
 * setData, all given defaults in putContentView. By default both buttons go to onCloseListener.
 * listener() rebinds them to an OnDialogClickListener that calls the caller's ok or cancel and
 * then dismisses. The text setters return this for chaining.
 */
package com.telmeren.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.telmeren.base.dialog.FullScreenDialog;
import com.telmeren.base.view.ThrottleClickListener;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;

public class NormalDialog extends FullScreenDialog {

    public static NormalDialog Create(@NonNull Context context) {
        return new NormalDialog(context);
    }

    public NormalDialog(@NonNull Context context) {
        super(context, ATTR_BG_CLOSEABLE | ATTR_POSITION_CENTER);
    }

    @Override
    protected void putContentView() {
        // These defaults stay until title, ok, cancel or content replace them.
        helper
                .addChild(R.layout.d_normal)
                .setText(R.id.tv_title, "小贴士")
                .setText(R.id.tv_ok,"确定")
                .setText(R.id.tv_cancel,"取消")
                .setData(R.id.wv_protocol,"用户须知协议")
                .setOnClickListener(R.id.tv_ok,onCloseListener)
                .setOnClickListener(R.id.tv_cancel,onCloseListener)
                ;
    }


    public NormalDialog title(CharSequence title){
        helper.setText(R.id.tv_title,title);
        return this;
    }
    public NormalDialog ok(CharSequence ok){
        helper.setText(R.id.tv_ok,ok);
        return this;
    }
    public NormalDialog cancel(CharSequence cancel){
        helper.setText(R.id.tv_cancel,cancel);
        return this;
    }
    public NormalDialog content(String content){
        helper.setData(R.id.wv_protocol,content);
        return this;
    }


    /**
     * Replaces the default close handlers on both buttons with one listener shared by both.
     */
    public NormalDialog listener(DialogListener listener) {
        OnDialogClickListener onDialogClickListener = new OnDialogClickListener(this, O.cNN(listener));
        helper.setOnClickListener(R.id.tv_ok,onDialogClickListener)
                .setOnClickListener(R.id.tv_cancel,onDialogClickListener);
        return this;
    }

    /**
     * Button callbacks: ok must be supplied, and cancel does nothing unless overridden.
     */
    public abstract static class DialogListener {
        protected void cancel() {

        }

        protected abstract void ok();
    }

    public static class OnDialogClickListener extends ThrottleClickListener {
        private final Dialog dialog;
        private final DialogListener dialogListener;

        OnDialogClickListener(Dialog dialog, DialogListener dialogListener) {
            super(200);
            this.dialog = O.cNN(dialog);
            this.dialogListener = O.cNN(dialogListener);
        }

        @Override
        protected void click(View v) {
            // Runs the callback that matches the clicked id; any other id runs neither, and the
            // dialog is dismissed in every case.
            switch (v.getId()) {
                case R.id.tv_ok:
                    dialogListener.ok();
                    break;
                case R.id.tv_cancel:
                    dialogListener.cancel();
                    break;
            }
            dialog.dismiss();
        }
    }

}
