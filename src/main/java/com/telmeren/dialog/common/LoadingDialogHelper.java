/*
 * Keeps one shared, non-cancelable loading dialog on the top activity, counted across overlapping
 * loads. load() and the HTTP loading event raise the count, and only the first open load creates
 * the dialog. complete() and the HTTP finish event lower the count and dismiss the dialog once it
 * reaches zero. init() must run before HTTP events can drive the counter.
 */
package com.telmeren.dialog.common;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.utils.O;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.DensityUtils;

/**
 * 基于Dialog
 */
public class LoadingDialogHelper {

    private static int mTheme = R.style.custom_progress_dialog;
    private static Dialog dialog;
    /**
     * Number of loads still open: two load() calls and one complete() leave 1, and the dialog
     * stays up.
     */
    private static int loadingCount;

    private static final EventReceiver whenLoading = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption params) {
            // A negative count is reset so the next load still counts as the first and creates the
            // dialog.
            if (loadingCount < 0) {
                loadingCount = 0;
            }
            // If loads are open and the dialog's owner activity is not the top activity, finish
            // runs until the count hits zero and dismisses it. This load then builds a fresh
            // dialog on the current activity.
            if (loadingCount > 0 && dialog != null && App.getTopActivity() != dialog.getOwnerActivity()) {
                while (loadingCount > 0) {
                    whenFinish.run();
                }
            }
            if (loadingCount++ > 0) {
                return;
            }
            if (O.iE(App.getTopActivity())) {
                return;
            }
            dialog = new Dialog(App.getTopActivity(), mTheme);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            final View view = LayoutInflater.from(App.getTopActivity()).inflate(R.layout.m_loading, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(200), DensityUtils.dp2px(200));
            layoutParams.gravity = Gravity.CENTER;

            // The container then gets an empty click listener, which makes it clickable so taps on
            // it are consumed.
            dialog.setContentView(view, layoutParams);
            ((ViewGroup) view.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    };
    private static final EventReceiver whenFinish = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption params) {
            // Extra complete() calls with nothing open and no dialog are ignored, so the count
            // can't go negative.
            if (loadingCount <= 0 && dialog == null) {
                return;
            }
            // Returns while any load remains after the decrement: a count of 2 drops to
            // 1 and returns, a count of 1 drops to 0 and dismisses.
            if (--loadingCount > 0) {
                return;
            }
            if (dialog == null) {
                return;
            }
            dialog.dismiss();
            dialog = null;
            loadingCount = 0;
        }
    };

    public static void load() {
        whenLoading.run();
    }

    public static void complete() {
        whenFinish.run();
    }

    public static void init() {
        HTTP.On("EVENT_HTTP_LOADING", whenLoading);
        HTTP.On("EVENT_HTTP_FINISH", whenFinish);
    }
}
