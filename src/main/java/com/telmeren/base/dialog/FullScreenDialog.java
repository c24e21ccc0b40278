/*
 * Shows a full-screen dialog whose background view covers the screen below the status bar, with
 * content in a bottom or centred frame chosen by bit flags in attrs. The constructor sets up the
 * window, inflates the background and picks the frame. It then calls putContentView so a subclass
 * can fill it. For the bottom position, show and dismiss slide the frame vertically; the centred
 * variant relies on the window animation.
 */
package com.telmeren.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.telmeren.utils.A;
import com.telmeren.utils.BinaryUtil;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.O;
import com.telmeren.utils.operator.ViewOperator;
import com.calvono.qihuo.R;

/**
 * 全屏弹出窗, 内容根据 attrs 放在底部或居中的容器中
 */
public abstract class FullScreenDialog extends Dialog {
    /**
     * Left at 0, so the bit indices below are 0, 1 and 2 and the flags are ATTR_POSITION_BOTTOM =
     * 1, ATTR_BG_CLOSEABLE = 2 and ATTR_TRANSPARENT = 4; ATTR_POSITION_CENTER is 0, the absence of
     * the bottom bit.
     */
    public static int ATTR_EMPTY;
    /**
     * Ends at 3, the next free bit index; it is protected, so subclasses can take further flags
     * with BIT_COUNT++.
     */
    protected static int BIT_COUNT = ATTR_EMPTY;
    private static final int BIT_POSITION_BOTTOM = BIT_COUNT++;
    private static final int BIT_BG_CLOSEABLE = BIT_COUNT++;
    private static final int BIT_TRANSPARENT = BIT_COUNT++;

    protected static final int ATTR_POSITION_BOTTOM = 1 << BIT_POSITION_BOTTOM;
    protected static final int ATTR_POSITION_CENTER = 0 << BIT_POSITION_BOTTOM;
    protected static final int ATTR_BG_CLOSEABLE = 1 << BIT_BG_CLOSEABLE;
    protected static final int ATTR_TRANSPARENT = 1 << BIT_TRANSPARENT;

    private View bgView;
    protected ViewOperator helper;
    protected final int attrs;

    protected View getView() {
        return bgView;
    }

    public FullScreenDialog(@NonNull Context context, int attrs) {
        this(context, R.style.fullscreen_transparent_dialog, attrs);
    }

    public FullScreenDialog(@NonNull Context context, int theme, int attrs) {
        super(context, theme);
        this.attrs = attrs;
        // The context must be an Activity or the cast throws ClassCastException. putContentView
        // runs inside this constructor, before any subclass field initialisers.
        this.initView((Activity) context);
    }

    private void initView(Activity activity) {
        // If the BIT_TRANSPARENT check passes, the window background is transparent; otherwise it
        // is trans_black.
        int bgColor = BinaryUtil.checkOppositesAttr(BIT_TRANSPARENT, attrs)? Color.TRANSPARENT : A.getColor(R.color.trans_black);
        // 方法一：默认就移除了标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.centerAnimation);
        getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));

        bgView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_full_screen, null);

        // The height leaves out the status bar so the background fills the screen below it.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(//
                DensityUtil.SCREEN_WIDTH_PX,
                DensityUtil.SCREEN_HEIGHT_PX - DensityUtil.getStatusBarHeight(activity));
        addContentView(bgView, param);

        // With the closeable bit, a tap outside the content dismisses; otherwise the empty
        // listener takes the tap and nothing happens.
        bgView.setOnClickListener(BinaryUtil.checkOppositesAttr(BIT_BG_CLOSEABLE, attrs) ? onCloseListener : doNothing);

        // The empty listener on the content frame takes taps inside the content, so they do not
        // reach the background view and close the dialog.
        helper = new ViewOperator(findViewById(BinaryUtil.checkOppositesAttr(BIT_POSITION_BOTTOM, attrs) ? R.id.bottom_frame : R.id.center_frame))//
                .setOnClickListener(doNothing)//
                .setGone(true)//
                .setBackgroundColor(A.getColor(com.dorrefen.common.R.color.transparent));

        putContentView();
    }

    protected abstract void putContentView();

    protected final View.OnClickListener onCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FullScreenDialog.this.dismiss();
        }
    };

    protected final View.OnClickListener doNothing = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Wraps a listener so the dialog is dismissed after the wrapped handler runs.
     */
    public static class ClickListener implements View.OnClickListener {
        private final Dialog dialog;
        private final View.OnClickListener onClickListener;

        public ClickListener(FullScreenDialog dialog, View.OnClickListener onClickListener) {
            this.dialog = O.cNN(dialog);
            this.onClickListener = O.cNN(onClickListener);
        }

        @Override
        public void onClick(View v) {
            this.onClickListener.onClick(v);
            this.dialog.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();

        // Bottom dialogs also slide the frame up from one frame height below over 150 ms.
        if(!BinaryUtil.checkOppositesAttr(BIT_POSITION_BOTTOM, attrs)) return;

        // 以下为设置动画的
        TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300 / 2);
        mShowAction.setInterpolator(new AccelerateInterpolator());
        helper.getItemView().startAnimation(mShowAction);
    }

    @Override
    public void dismiss() {
        if(!BinaryUtil.checkOppositesAttr(BIT_POSITION_BOTTOM, attrs)) {
            super.dismiss();
            return;
        }

        // Slides the frame down by its own height, the reverse of show.
        TranslateAnimation closeAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        closeAnimation.setDuration(300 / 2);
        closeAnimation.setInterpolator(new AccelerateInterpolator());
        helper.getItemView().startAnimation(closeAnimation);

        super.dismiss();
    }

    protected Activity getActivity() {
        return A.getActivityFromContext(this.getContext());
    }
}
