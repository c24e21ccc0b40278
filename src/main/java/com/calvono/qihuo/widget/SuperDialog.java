/*
 * Builds a two-button AlertDialog from values gathered through chained setters, then shows it and
 * wires its buttons in a single create call. The setters only store fields, and nothing reaches
 * the platform dialog until create runs, so setter calls made afterwards do not change a dialog
 * already built. hide and show act on the dialog made by the latest create.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.calvono.qihuo.R;

public class SuperDialog {

    private Context mContext;
    private CharSequence mMessage;
    private String mTitle;
    private String mNegBtInfo;
    private String mPosBtInfo;
    private AlertDialog mDialog;
    private AlertDialog.Builder mDialogBuilder;
    /**
     * Passed to setCanceledOnTouchOutside in create; by default, touches outside the dialog close
     * it.
     */
    private boolean cancel=true;
    private View mContentView;
    /**
     * The four color fields hold color resource ids; zero means unset and keeps the default button
     * styling applied in create.
     */
    private int mPosBtTextColor;
    private int mNegBtTextColor;
    private int mNegBtBg;
    private int mPosBtBg;
    TextView mTextView;
    private OnDialogPositiveListener onDialogPositiveListener;
    private OnDialogNegativeListener mOnDialogNegativeListener;
    private OnDialogPositiveListener mPositiveListener;
    private OnDialogNegativeListener mNegativeListener;

    public SuperDialog(Context context) {
        this.mContext=context;
    }

    public SuperDialog title(String title) {
        this.mTitle =title;
        return this;
    }

    public SuperDialog message(CharSequence message) {
        this.mMessage=message;
        return this;
    }
    public SuperDialog contentView(View view){
        this.mContentView=view;
        return this;
    }
    public SuperDialog negBtInfo(String info){
         this.mNegBtInfo =info;
         return this;
    }
    public SuperDialog negListener(OnDialogNegativeListener listener){
        this.mNegativeListener= listener;
        return this;
    }
    public SuperDialog posBtInfo(String info) {
        this.mPosBtInfo = info;
        return this;
    }
    public SuperDialog posBtTextColor(int color) {
        this.mPosBtTextColor = color;
        return this;
    }

    public SuperDialog posBtBg(int color) {
        this.mPosBtBg = color;
        return this;
    }
    public SuperDialog negBtTextColor(int color){
        this.mNegBtTextColor=color;
        return this;
    }
    public SuperDialog negBtBg(int color){
        this.mNegBtBg=color;
        return  this;
    }
    public SuperDialog posListener(OnDialogPositiveListener listener){
        this.mPositiveListener= listener;
        return this;
    }
    public SuperDialog create(){
        // A new builder is made on each call, so calling create twice builds and shows a second
        // dialog, and mDialog then refers only to that one.
        mDialogBuilder = new AlertDialog.Builder(mContext);
        if (mTitle!=null){
            mDialogBuilder.setTitle(mTitle);
        }
        // A content view takes the place of the message, so the message is ignored whenever a view
        // is set.
        if (mContentView!=null){
            mDialogBuilder.setView(mContentView);
        }else{
            mDialogBuilder.setMessage(mMessage);
        }
        // Buttons are added with null handlers, and the real handlers are attached after show;
        // labels fall back to built-in defaults when none are given.
        mDialogBuilder
                .setNegativeButton(mNegBtInfo!=null?mNegBtInfo:"取消", null)
                .setPositiveButton(mPosBtInfo!=null?mPosBtInfo:"确定",null);
        mDialog = mDialogBuilder.create();
        mDialog.setCanceledOnTouchOutside(cancel);
        // getButton returns the buttons only after show, so the listener and color steps below
        // must follow this call. Once the button click listeners are replaced this way, the dialog
        // no longer closes itself on click: a supplied listener must close it, and without one the
        // dialog is cancelled.
        mDialog.show();
        mDialog.getButton(mDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeListener!=null){
                    mNegativeListener.onNegativeClick(mDialog);
                }else {
                    mDialog.cancel();
                }
            }
        });
        mDialog.getButton(mDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener!=null){
                    mPositiveListener.onPositiveClick(mDialog);
                }else {
                    mDialog.cancel();
                }
            }
        });
        // Default colors are set first so that the optional resource colors below override them.
        mDialog.getButton(mDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mContext, R.color.main_color_2));
        mDialog.getButton(mDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        if (mPosBtTextColor!=0){
            mDialog.getButton(mDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(mPosBtTextColor));
        }
        if (mPosBtBg!=0){
            mDialog.getButton(mDialog.BUTTON_POSITIVE).setBackgroundColor(mContext.getResources().getColor(mPosBtBg));
        }
        if (mNegBtTextColor!=0){
            mDialog.getButton(mDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(mNegBtTextColor));
        }
        if (mNegBtBg!=0){
            mDialog.getButton(mDialog.BUTTON_NEGATIVE).setBackgroundColor(mContext.getResources().getColor(mNegBtBg));
        }
        return this;
    }
    public SuperDialog setCanceledOnTouchOutside(boolean b) {
        this.cancel = b;
        return  this;
    }
    /**
     * Requires create to have run first, since mDialog is assigned only there.
     */
    public void hide(){
        mDialog.cancel();
    }
    public void show(){
        mDialog.show();
    }

    public interface OnDialogPositiveListener {
        public void onPositiveClick(AlertDialog dialog);
    }
    public interface OnDialogNegativeListener {
        public void onNegativeClick(AlertDialog dialog);
    }


}
