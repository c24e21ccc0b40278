/*
 * Collects dialog settings through chained setters and builds an Android Dialog from them in
 * create(). The settings are a theme, cancel flags, a content view or fallback text, and a size in
 * dp. create() sizes and centers the content view, falling back to a TextView with the info text
 * when no view is set. It also attaches a click handler to the view's parent that hides the
 * dialog. The returned dialog is not showing, so the caller must call show().
 */
package com.dorrefen.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrefen.common.R;

public class CustomDialog {
    private Context mContext;
    /**
     * Style resource passed to the Dialog constructor in create(); theme() replaces it.
     */
    private int mTheme = R.style.custom_progress_dialog;
    private String mInfo;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * When this is null, create() builds a centered TextView showing mInfo instead.
     */
    private View mContentView;
    /**
     * Both sizes are in dp and are converted with dp2px in create(). They apply to either the
     * supplied view or the fallback text, defaulting to a 200 by 200 dp box.
     */
    private int mContentViewHeight = 200;
    private int mContentViewWidth = 200;


    public CustomDialog(Context context) {
        this.mContext = context;
        this.mInfo = "加载中...";
    }

    public CustomDialog(Context context, String defaultInfo) {
        this.mContext = context;
        this.mInfo = defaultInfo;
    }

    public CustomDialog theme(int res) {
        this.mTheme = res;
        return this;
    }

    public CustomDialog setDefaultInfo(String info) {
        this.mInfo = info;
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public CustomDialog contentView(View contentView) {
        this.mContentView = contentView;
        return this;
    }

    public CustomDialog setContentViewHeight(int contentViewHeight) {
        this.mContentViewHeight = contentViewHeight;
        return this;
    }

    public CustomDialog setContentViewWidth(int contentViewWidth) {
        this.mContentViewWidth = contentViewWidth;
        return this;
    }

    public Dialog create() {
        View contentView = null;
        final Dialog progressDialog = new Dialog(mContext, mTheme);

        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Calling show() and then hide() leaves the dialog created but not visible.
        progressDialog.show();
        progressDialog.hide();

        if (mContentView != null) {
            contentView = mContentView;
        } else {
            TextView textView = new TextView(mContext);
            textView.setText(mInfo);
            textView.setGravity(Gravity.CENTER);
            contentView = textView;
        }
        // For example, the default 200 dp on a screen with density 2.0 gives layout params of 400
        // by 400 px, centered in the dialog's content area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dp2px(mContentViewWidth),
                dp2px(mContentViewHeight));
        params.gravity = Gravity.CENTER;
        progressDialog.setContentView(contentView, params);
        //拿到内容的父控件设置点击事件，用于隐藏弹窗
        ViewGroup v = (ViewGroup) contentView.getParent();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击view隐藏
                if (canceledOnTouchOutside) {
                    progressDialog.hide();
                }
            }
        });


        return progressDialog;
    }

    /**
     * applyDimension returns a float and the cast truncates it; for example, 1 dp at density 1.5
     * gives 1 px.
     */
    public int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    /**
     * 拿到view自身宽高，用在自定义弹窗高宽，无效
     *
     * @param view
     * @return
     */
    public int getWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        return view.getMeasuredWidth();
    }

    public int getHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        return view.getMeasuredHeight();
    }


    private void setContentView(final Dialog progressDialog, final View contentView) {
        // Uses the view's measured size, so the view must have been measured beforehand; otherwise
        // both values are 0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight());
        params.gravity = Gravity.CENTER;
        progressDialog.setContentView(contentView, params);
        //拿到内容的父控件设置点击事件，用于隐藏弹窗
        ViewGroup v = (ViewGroup) contentView.getParent();

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击view隐藏
                if (canceledOnTouchOutside) {
                    progressDialog.hide();
                }
            }
        });
    }

    public CustomDialog visibilitile(boolean isShowTitle) {
        return this;
    }
}
