/*
 * Builds a numeric keypad in code as a vertical stack of four rows of TextView keys and reports
 * each tap as the key's current text through one listener. The confirm key is kept in a field so
 * setPriceMode can relabel it. Because taps send the label, the listener receives KEY_NEXT instead
 * of KEY_OK after the switch. getKeyBoardHeight lets a caller learn the pad's height before it has
 * been laid out.
 */
package com.calvono.qihuo.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘：0-9、小数点、删除、取消、确定（尺寸模式下为“下一个”）
 */
public class MyKeyBoardView extends LinearLayout {

    /**
     * These strings are both the key labels and the values passed to onKey, so listeners compare
     * what they receive against these constants.
     */
    public static final String KEY_DELETE = "删除";
    public static final String KEY_CANCEL = "取消";
    public static final String KEY_OK = "确定";
    public static final String KEY_NEXT = "下一个";

    /**
     * Every key has weight 1, so each four-key row splits the width into quarters and the last
     * row's two keys take half each.
     */
    private static final String[][] ROWS = {
            {"1", "2", "3", KEY_DELETE},
            {"4", "5", "6", "."},
            {"7", "8", "9", "0"},
            {KEY_CANCEL, KEY_OK}
    };

    public interface OnKeyPressListener {
        void onKey(String key);
    }

    /**
     * Null until setOnKeyPressListener is called; taps before that are ignored.
     */
    private OnKeyPressListener mListener;
    /**
     * Assigned during construction because ROWS contains KEY_OK, so setPriceMode finds it
     * non-null.
     */
    private TextView mOkKey;

    public MyKeyBoardView(Context context) {
        this(context, null);
    }

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The grey background shows through the 1dp margins around each white key and draws the
        // grid lines.
        setBackgroundColor(0xFFD1D5DB);
        int gap = dp(1);
        for (String[] row : ROWS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (final String key : row) {
                TextView tv = new TextView(context);
                tv.setText(key);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tv.setTextColor(KEY_OK.equals(key) ? Color.WHITE : Color.BLACK);
                tv.setBackgroundColor(KEY_OK.equals(key) ? 0xFF2196F3 : Color.WHITE);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the label at click time rather than the captured key, so a
                        // relabelled confirm key reports its new text.
                        if (mListener != null) mListener.onKey(((TextView) v).getText().toString());
                    }
                });
                if (KEY_OK.equals(key)) mOkKey = tv;
                // Zero width with weight 1 shares the row width evenly; the height is fixed at
                // 50dp.
                LayoutParams lp = new LayoutParams(0, dp(50), 1);
                lp.setMargins(gap, gap, gap, gap);
                line.addView(tv, lp);
            }
            // Each row wraps its keys: 50dp plus 1dp top and bottom margins gives 52dp per row.
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: at density 2.75, dp(1) is 2.75 + 0.5 → 3 and dp(50) is
        // 137.5 + 0.5 → 138.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    void setOnKeyPressListener(OnKeyPressListener listener) {
        mListener = listener;
    }

    /**
     * true：价格键盘（确定）；false：尺寸键盘（下一个）
     */
    void setPriceMode(boolean price) {
        mOkKey.setText(price ? KEY_OK : KEY_NEXT);
    }

    public int getKeyBoardHeight() {
        // Before layout the height is 0, so the view measures itself with the screen width as an
        // upper bound and unbounded height. Four 52dp rows give 208dp, for example 4 × (100 + 2 +
        // 2) = 416 px at density 2.
        if (getHeight() > 0) return getHeight();
        measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }
}
