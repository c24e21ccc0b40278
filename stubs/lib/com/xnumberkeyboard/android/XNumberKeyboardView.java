// Stand-in for XNumberKeyboardView (com.xnumberkeyboard.android): called members only, written from the app's callers.
package com.xnumberkeyboard.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A 4 x 3 number pad (1-9, 0 and delete) that reports its keys to the listener. */
public class XNumberKeyboardView extends LinearLayout implements View.OnClickListener {

    private static final String DELETE = "\u232B";
    private static final String[][] KEYS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};

    private IOnKeyboardListener mListener;

    public XNumberKeyboardView(Context context) {
        this(context, null);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFD2D5DB);
        int gap = dp(1);
        int keyHeight = dp(52);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(Color.BLACK);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                if (!key.isEmpty()) {
                    StateListDrawable background = new StateListDrawable();
                    background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFE4E6EA));
                    background.addState(new int[0], new ColorDrawable(Color.WHITE));
                    keyView.setBackground(background);
                    keyView.setTag(key);
                    keyView.setOnClickListener(this);
                }
                LayoutParams lp = new LayoutParams(0, keyHeight, 1f);
                lp.setMargins(gap, gap, gap, gap);
                line.addView(keyView, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        String key = (String) v.getTag();
        if (DELETE.equals(key)) {
            mListener.onDeleteKeyEvent();
        } else {
            mListener.onInsertKeyEvent(key);
        }
    }

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }
}
