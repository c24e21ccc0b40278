/*
 * An EditText that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text, and empties itself when that icon is tapped. Text changes and focus changes both
 * recompute the icon from mHasFocus and the current length. A tap on the icon clears the text and
 * then calls the OnClearDownListener. The view is its own focus listener, so a listener set from
 * outside is stored and called after the icon is updated.
 */
package com.telmeren.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 有内容且获得焦点时右侧显示清除图标，点击清空并通知 OnClearDownListener
 */
public class CanCleanAllEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private Drawable mClearDrawable;
    private boolean mHasFocus;
    private OnClearDownListener mClearDownListener;
    private OnFocusChangeListener mOuterFocusListener;

    public CanCleanAllEditText(Context context) {
        this(context, null);
    }

    public CanCleanAllEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CanCleanAllEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses a right drawable given in the layout as the icon, else the platform clear-cancel
        // icon, sized to 1.2 times the text size (40px text gives a 48px square) so the hit test
        // in onTouchEvent has bounds to measure.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        // Starts hidden, so the right slot stays empty until focus arrives with text present.
        setClearIconVisible(false);
        // Calls super directly because the overridden setter below only stores an outer listener.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(mHasFocus && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setClearDownListener(OnClearDownListener listener) {
        mClearDownListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOuterFocusListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger-up, and only while the icon is showing in the right slot.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The icon is taken to fill a strip of its own width just inside the right padding:
            // with width 600, padding 20 and a 48px icon, x between 532 and 580 counts as a tap on
            // it.
            boolean touchedIcon = event.getX() > right - mClearDrawable.getBounds().width()
                    && event.getX() < right;
            if (touchedIcon) {
                // setText("") fires onTextChanged with length 0, which hides the icon; the event
                // is then consumed and not passed to the EditText's own handling.
                setText("");
                if (mClearDownListener != null) mClearDownListener.done();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
        setClearIconVisible(hasFocus && length() > 0);
        if (mOuterFocusListener != null) mOuterFocusListener.onFocusChange(v, hasFocus);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] ds = getCompoundDrawables();
        // Replaces only the right drawable and keeps the other three; the icon keeps the bounds
        // set in the constructor, since setCompoundDrawables does not apply intrinsic bounds.
        setCompoundDrawables(ds[0], ds[1], visible ? mClearDrawable : null, ds[3]);
    }

    /**
     * Called after a tap on the icon has emptied the text.
     */
    public interface OnClearDownListener {
        void done();
    }
}
