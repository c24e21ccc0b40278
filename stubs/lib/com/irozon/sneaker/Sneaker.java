// Stand-in for Sneaker (com.irozon.sneaker): called members only, written from the app's callers.
package com.irozon.sneaker;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A message bar shown across the top of the activity's content, hidden after a while or on tap. */
public class Sneaker {

    private static final int ERROR_COLOR = Color.parseColor("#F44336");
    private static final Object TAG = Sneaker.class;

    private final Activity mActivity;
    private String mMessage = "";
    private int mDuration = 3000;
    private boolean mAutoHide = true;

    private Sneaker(Activity activity) {
        mActivity = activity;
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    public Sneaker setMessage(String message) {
        mMessage = message;
        return this;
    }

    public Sneaker setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public Sneaker autoHide(boolean autoHide) {
        mAutoHide = autoHide;
        return this;
    }

    /** Shows the message on the given background colour resource. */
    public void sneak(int backgroundColorRes) {
        show(ContextCompat.getColor(mActivity, backgroundColorRes));
    }

    public void sneakError() {
        show(ERROR_COLOR);
    }

    private void show(int backgroundColor) {
        final ViewGroup content = mActivity.findViewById(android.R.id.content);
        View old = content.findViewWithTag(TAG);
        if (old != null) {
            content.removeView(old);
        }
        final TextView bar = new TextView(mActivity);
        bar.setTag(TAG);
        bar.setText(mMessage);
        bar.setTextColor(Color.WHITE);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                mActivity.getResources().getDisplayMetrics());
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(backgroundColor);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(bar);
            }
        });
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (mAutoHide) {
            bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    content.removeView(bar);
                }
            }, mDuration);
        }
    }
}
