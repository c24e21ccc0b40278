/*
 * Builder-style wrapper around an AlertDialog. The chained setters only store the title, message
 * or custom view, button labels, colour resource ids, click listeners and the outside-touch flag.
 * create() turns them into a dialog, shows it and then wires the buttons. hide() and show() act on
 * the dialog built by create(), so they must not run before it. Setters called after create() have
 * no effect until create() runs again.
 */
package com.netease.nim.uikit.uinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.netease.nim.uikit.R;

public class SuperDialog {


    /**
     * Read only in create(), so setCanceledOnTouchOutside must be called first to take effect.
     */
    private boolean cancel = true;
    private Context mContext;
    private AlertDialog.Builder mDialogBuilder;
    private AlertDialog mDialog;

    public SuperDialog(Context context) {
        mContext = context;

    }

    private String mTitle;
    private String mMessage;
    private View mContentView;
    private String mNegBtInfo;
    /**
     * Colour resource ids; 0 means unset and keeps the default colours chosen in create().
     */
    private int mPosBtTextColor, mPosBtBg, mNegBtTextColor, mNegBtBg;
    private String mPosBtInfo;
    private OnDialogNegativeListener mOnDialogNegativeListener;
    private OnDialogPositiveListener onDialogPositiveListener;

    public SuperDialog title(String title) {
        mTitle = title;
        return this;
    }

    public SuperDialog message(String message) {
        mMessage = message;
        return this;
    }

    public SuperDialog contentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    public SuperDialog negBtInfo(String negBtInfo) {
        mNegBtInfo = negBtInfo;
        return this;
    }

    public SuperDialog negListener(OnDialogNegativeListener onDialogNegativeListener) {
        mNegativeListener = onDialogNegativeListener;
        return this;
    }

    public SuperDialog posBtInfo(String posBtInfo) {
        mPosBtInfo = posBtInfo;
        return this;
    }

    public SuperDialog posBtTextColor(int posBtTextColor) {
        mPosBtTextColor = posBtTextColor;

        return this;
    }

    public SuperDialog posBtBg(int posBtBg) {
        mPosBtBg = posBtBg;

        return this;
    }

    public SuperDialog negBtTextColor(int negBtTextColor) {
        mNegBtTextColor = negBtTextColor;

        return this;
    }

    public SuperDialog negBtBg(int negBtBg) {
        mNegBtBg = negBtBg;

        return this;
    }

    public SuperDialog posListener(OnDialogPositiveListener onDialogPositiveListener) {
        mPositiveListener = onDialogPositiveListener;

        return this;
    }

    /**
     * negListener and posListener write these fields, not the listener fields declared above, and
     * create() reads these.
     */
    private OnDialogNegativeListener mNegativeListener;
    private OnDialogPositiveListener mPositiveListener;

    public SuperDialog create() {
        mDialogBuilder = new AlertDialog.Builder(mContext);
        if (mTitle != null) {
            mDialogBuilder.setTitle(mTitle);
        }
        // A custom view takes precedence, and the message is then ignored.
        if (mContentView != null) {
            mDialogBuilder.setView(mContentView);
        } else {
            mDialogBuilder.setMessage(mMessage);
        }

        // Null labels fall back to 取消 and 确定. No builder listeners are passed here. The real
        // handlers are set on the buttons after show() and replace the default handling, so a
        // click closes the dialog only when no listener is set or the listener closes it.
        mDialogBuilder.setNegativeButton(mNegBtInfo != null ? mNegBtInfo : "取消", null);
        mDialogBuilder.setPositiveButton(mPosBtInfo != null ? mPosBtInfo : "确定", null);
        mDialog = mDialogBuilder.create();
        mDialog.setCanceledOnTouchOutside(cancel);

        // buttons exist only after show()
        mDialog.show();
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeListener != null) {
                    mNegativeListener.onNegativeClick(mDialog);
                } else {
                    mDialog.cancel();
                }
            }
        });
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onPositiveClick(mDialog);
                } else {
                    mDialog.cancel();
                }
            }
        });
        // Default colours are green for positive and gray for negative; the checks below override
        // them with any non-zero resource id.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mContext, R.color.green));
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

        if (mPosBtTextColor != 0) {

            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(mPosBtTextColor));
        }
        if (mPosBtBg != 0) {

            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(mContext.getResources().getColor(mPosBtBg));
        }
        if (mNegBtTextColor != 0) {

            mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(mNegBtTextColor));
        }
        if (mNegBtBg != 0) {

            mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(mContext.getResources().getColor(mNegBtBg));
        }

        // The dialog is already showing when this returns.
        return this;
    }

    public SuperDialog setCanceledOnTouchOutside(boolean cancelable) {
        cancel = cancelable;
        return this;
    }


    public void hide() {

        // Cancels the dialog but keeps the object and its button handlers, so show() can bring it
        // back.
        mDialog.cancel();

    }

    public void show() {

        mDialog.show();

    }

    /**
     * Receives the dialog so the handler can decide whether to close it.
     */
    public interface OnDialogNegativeListener {
        public void onNegativeClick(AlertDialog mDialog);
    }

    public interface OnDialogPositiveListener {
        public void onPositiveClick(AlertDialog mDialog);
    }


}
