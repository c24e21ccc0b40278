/*
 * Centered tip dialog whose title and cancel button, each with its divider line, are shown or
 * hidden through two extra attribute bits. Text setters fill the title, ok, cancel and content
 * views and return this. listener() only stores an OnDialogClickListener, which onCreate then
 * binds to both buttons.
 */
package com.telmeren.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.telmeren.base.dialog.FullScreenDialog;
import com.telmeren.utils.A;
import com.telmeren.utils.BinaryUtil;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;

public class TipDialog extends FullScreenDialog {

    /**
     * Starts at the base class's bit count and rises once per new flag, in declaration order: with
     * a base of 5, BIT_TITLE is 5 and BIT_CANCLE is 6.
     */
    private static int BIT_COUNT = FullScreenDialog.BIT_COUNT;
    private static final int BIT_TITLE = BIT_COUNT++;
    private static final int BIT_CANCLE = BIT_COUNT++;

    /**
     * Masks shifted from those bits; with that base, ATTR_TITLE is 32 and ATTR_CANCLE is 64.
     */
    public static final int ATTR_TITLE = 0b1 << BIT_TITLE;
    public static final int ATTR_CANCLE = 0b1 << BIT_CANCLE;

    public static TipDialog Create() {
        // Adds no extra bits, so only the attributes the constructor always adds apply.
        return Create(0);
    }

    public static TipDialog Create(int attr) {
        return new TipDialog(A.getTopActivity(), attr);
    }

    private OnDialogClickListener onDialogClickListener;

    public TipDialog(@NonNull Context context, int attr) {
        super(context, attr | ATTR_BG_CLOSEABLE | ATTR_POSITION_CENTER);
    }

    @Override
    protected void putContentView() {
        // Each view pair is hidden or shown by BinaryUtil.checkOppositesAttr on its bit against
        // attrs: title with line_title, cancel with line_cancel.
        helper
                .addChild(R.layout.d_tip)
                .setGone(R.id.tv_title, BinaryUtil.checkOppositesAttr(BIT_TITLE, attrs))
                .setGone(R.id.line_title, BinaryUtil.checkOppositesAttr(BIT_TITLE, attrs))
                .setGone(R.id.tv_cancel, BinaryUtil.checkOppositesAttr(BIT_CANCLE, attrs))
                .setGone(R.id.line_cancel, BinaryUtil.checkOppositesAttr(BIT_CANCLE, attrs));
    }


    public TipDialog title(CharSequence title) {
        helper.setText(R.id.tv_title, title);
        return this;
    }

    public TipDialog ok(CharSequence ok) {
        helper.setText(R.id.tv_ok, ok);
        return this;
    }

    public TipDialog cancel(CharSequence cancel) {
        helper.setText(R.id.tv_cancel, cancel);
        return this;
    }

    public TipDialog content(String content) {
        helper.setText(R.id.content, content);
        return this;
    }

    /**
     * Must be called before onCreate, which Android runs once when the dialog is first created; a
     * later call is stored but never bound.
     */
    public TipDialog listener(DialogListener listener) {
        onDialogClickListener = new OnDialogClickListener(this, O.cNN(listener));
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a listener, no handler is set here on tv_ok or tv_cancel.
        if (onDialogClickListener != null)
            helper.setOnClickListener(R.id.tv_ok, onDialogClickListener)
                    .setOnClickListener(R.id.tv_cancel, onDialogClickListener);
    }

    public abstract static class DialogListener {
        protected void cancel() {

        }

        protected abstract void ok();
    }

    public static class OnDialogClickListener implements View.OnClickListener {
        private final Dialog dialog;
        private final DialogListener dialogListener;

        OnDialogClickListener(Dialog dialog, DialogListener dialogListener) {
            this.dialog = O.cNN(dialog);
            this.dialogListener = O.cNN(dialogListener);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_ok:
                    dialogListener.ok();
                    break;
                case R.id.tv_cancel:
                    dialogListener.cancel();
                    break;
            }
            // Dismisses after every click, whichever callback ran.
            dialog.dismiss();
        }
    }

}
