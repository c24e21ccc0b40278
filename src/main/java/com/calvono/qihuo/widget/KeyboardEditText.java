/*
 * An EditText that reports back-key releases to a listener. It catches them in onKeyPreIme, before
 * the input method acts on the key.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 输入法被返回键收起时通知 OnKeyBoardHideListener
 */
public class KeyboardEditText extends AppCompatEditText {

    private OnKeyBoardHideListener mListener;

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
            mListener.onKeyHide(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Receives the back key code and its event; the keyboard is not yet hidden when it runs.
     */
    public interface OnKeyBoardHideListener {
        void onKeyHide(int keyCode, KeyEvent event);
    }
}
