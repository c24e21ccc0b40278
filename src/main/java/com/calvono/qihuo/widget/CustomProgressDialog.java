/*
 * A builder for a loading Dialog. The setters only store values and return this. create() then
 * builds an untitled Dialog with a transparent window and the stored size and cancel settings, and
 * returns it without showing it. If no content view is given, a rounded dark panel with a spinner
 * and a text line is built in code.
 */
package com.calvono.qihuo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框的构建器：create() 返回未显示的 Dialog。
 * 未设 contentView 时显示转圈和提示文字（提示文字在构造时给出或 visibilitile(true) 时显示）。
 */
public class CustomProgressDialog {

    private final Context mContext;
    private String mInfo = "加载中...";
    /**
     * Stays false unless the info constructor or visibilitile(true) sets it; setDefaultInfo alone
     * changes the text but leaves it hidden.
     */
    private boolean mShowInfo;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private View mContentView;
    /**
     * 0 means no theme was chosen, and create() then uses the Dialog constructor without a theme.
     */
    private int mTheme;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public CustomProgressDialog(Context context) {
        mContext = context;
    }

    public CustomProgressDialog(Context context, String info) {
        mContext = context;
        mInfo = info;
        mShowInfo = true;
    }

    public CustomProgressDialog setDefaultInfo(String info) {
        mInfo = info;
        return this;
    }

    public CustomProgressDialog visibilitile(boolean visible) {
        mShowInfo = visible;
        return this;
    }

    public CustomProgressDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public CustomProgressDialog setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        return this;
    }

    public CustomProgressDialog contentView(View view) {
        mContentView = view;
        return this;
    }

    public CustomProgressDialog theme(int theme) {
        mTheme = theme;
        return this;
    }

    /** 内容宽度（px） */
    public CustomProgressDialog setContentViewWidth(int width) {
        mWidth = width;
        return this;
    }

    /** 内容高度（px） */
    public CustomProgressDialog setContentViewHeight(int height) {
        mHeight = height;
        return this;
    }

    public Dialog create() {
        Dialog dialog = mTheme != 0 ? new Dialog(mContext, mTheme) : new Dialog(mContext);
        // The no-title feature has to be requested before setContentView is called, or the
        // platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = mContentView != null ? mContentView : buildDefaultView();
        // A view can have only one parent, so a supplied content view still attached elsewhere,
        // such as from an earlier create(), is detached first.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        dialog.setContentView(content);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // getWindow() can be null, so the transparent background and the size are applied only
        // when a window exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width and height go to the dialog window itself, with WRAP_CONTENT as default; the
            // setters take pixels.
            lp.width = mWidth;
            lp.height = mHeight;
            window.setAttributes(lp);
        }
        return dialog;
    }

    private View buildDefaultView() {
        // Sizes are given in dp and turned into pixels: at density 2 the padding is 40 px, the
        // corner radius 16 px and the text's top gap 20 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(mContext));
        TextView info = new TextView(mContext);
        info.setTextColor(Color.WHITE);
        info.setText(mInfo);
        info.setPadding(0, (int) (10 * density), 0, 0);
        // The TextView is always added, but GONE takes it out of layout so the panel shrinks to
        // the spinner alone.
        info.setVisibility(mShowInfo ? View.VISIBLE : View.GONE);
        layout.addView(info);
        return layout;
    }
}
