/*
 * Collects a length, width and thickness through one custom on-screen keyboard that is moved
 * between three fields. show attaches the keyboard to the length field and lifts the input area
 * above it; touching a field re-attaches the keyboard there. Each OK press trims trailing dots,
 * reports all three values to OnEditSizeOk, then closes the panel and any dialog when all three
 * values pass the checks at the OK handler, or otherwise moves focus to the next field through
 * loop4Next. Cancel closes without reporting.
 */
package com.telmeren.views.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.telmeren.base.view.BaseRelativeLayout;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.operator.DecimalLimiter;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.keyboard.KeyboardUtil;
import com.calvono.qihuo.widget.keyboard.MyKeyBoardView;

import java.text.DecimalFormat;

public class CellEditSize extends BaseRelativeLayout {
    /**
     * Single keyboard instance shared by all three fields; attachTo decides which field receives
     * its keys.
     */
    KeyboardUtil keyboardUtil;

    /**
     * Two fixed decimals and no grouping, used only by the three setters.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.00");

    /**
     * Optional host dialog, dismissed when the panel closes through OK or cancel.
     */
    private DialogInterface dialog;
    private OnEditSizeOk onEditSizeOk;

    /**
     * Set by show and cleared by hide.
     */
    private boolean visiable = false;

    public CellEditSize(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CellEditSize setDialog(DialogInterface dialog) {
        this.dialog = dialog;
        return this;
    }

    /**
     * The listener is called on every OK press, including presses that only advance to the next
     * field.
     */
    public CellEditSize listen(OnEditSizeOk onEditSizeOk) {
        this.onEditSizeOk = O.cNN(onEditSizeOk);
        return this;
    }


    /**
     * Non-positive values leave the field empty. The shared format keeps two decimals without
     * grouping, so 12 shows as "12.00".
     */
    public CellEditSize setWidth(float width) {
        helper.setText(R.id.et_size_width, width > 0 ? decimalFormat.format(width) : "");
        return this;
    }

    /**
     * Same rule as setWidth, for the length field.
     */
    public CellEditSize setLength(float length) {
        helper.setText(R.id.et_size_length, length > 0 ? decimalFormat.format(length) : "");
        return this;
    }

    /**
     * Same rule as setWidth, for the thickness field.
     */
    public CellEditSize setThick(float thick) {
        helper.setText(R.id.et_size_thick, thick > 0 ? decimalFormat.format(thick) : "");
        return this;
    }

    /**
     * Hides the system soft keyboard so only the custom keyboard shows.
     */
    public void show() {
        visiable = true;
        KeyboardUtils.hideSoftInput(getActivity());
        setVisibility(VISIBLE);
        setFocusable(true);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms later: re-attaches the keyboard to the length field, pads
                // view_input_size by the keyboard height and focuses length with a visible cursor.
                keyboardUtil.attachTo((EditText) helper.getView(R.id.et_size_length));
                int keyBoardHeight = ((MyKeyBoardView) helper.getView(R.id.keyboard_view)).getKeyBoardHeight();
                helper.setPadding(R.id.view_input_size, 0, 0, 0, keyBoardHeight)
                        .requestFocus(R.id.et_size_length)
                        .setFocusable(R.id.et_size_length, true)
                        .setCursorVisible(R.id.et_size_length, true)
                        .setFocusableInTouchMode(R.id.et_size_length, true);
            }
        }, 200);
    }

    /**
     * Leaves the fields' focus settings as they are; the next show sets focus on length again.
     */
    public void hide() {
        visiable = false;
        setVisibility(GONE);
        setFocusable(false);
        KeyboardUtils.hideSoftInput(getActivity());
    }


    /**
     * Moves the keyboard and focus in the cycle length, width, thick, then back to length. From
     * width: the first test fails because thick is not focused, the second because width is, so
     * focus goes to thick. With no field focused it goes to width.
     */
    private void loop4Next() {
        EditText etLength = (EditText) helper.getView(R.id.et_size_length);
        EditText etThick = (EditText) helper.getView(R.id.et_size_thick);
        EditText etWidth = (EditText) helper.getView(R.id.et_size_width);

        // Only the thick field wraps back to length; every other state falls through to the checks
        // below.
        if (!etLength.isFocused()) {//高-》长
            if (etThick.isFocused()) {
                keyboardUtil.attachTo(etLength);
                etLength.requestFocus();
                etLength.setFocusable(true);
                etLength.setFocusableInTouchMode(true);
                return;
            }
        }

        // Each branch re-attaches the keyboard before focusing, so key presses go to the newly
        // focused field.
        if (!etWidth.isFocused()) {//切到宽
            keyboardUtil.attachTo(etWidth);
            etWidth.requestFocus();
            etWidth.setFocusable(true);
            etWidth.setFocusableInTouchMode(true);
            return;
        }

        if (!etThick.isFocused()) {//切到高
            keyboardUtil.attachTo(etThick);
            etThick.requestFocus();
            etThick.setFocusable(true);
            etThick.setFocusableInTouchMode(true);
            return;
        }
    }

    /**
     * Called from onFinishInflate, once the three fields exist.
     */
    private void initKeyBoard() {
        final EditText etLength = (EditText) helper.getView(R.id.et_size_length);

        this.keyboardUtil = new KeyboardUtil(CellEditSize.this, false);
        keyboardUtil.attachTo(etLength);
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                // All three values are trimmed and each loses one trailing dot, so "12." is
                // reported as "12".
                String length = helper.getTrim(R.id.et_size_length);
                String width = helper.getTrim(R.id.et_size_width);
                String thick = helper.getTrim(R.id.et_size_thick);
                if (length.endsWith(".")) {
                    length = length.substring(0, length.length() - 1);
                }
                if (width.endsWith(".")) {
                    width = width.substring(0, width.length() - 1);
                }
                if (thick.endsWith(".")) {
                    thick = thick.substring(0, thick.length() - 1);
                }

                L.e("\nlength=", length, "\nwidth=", width, "\nthick=", thick);

                if (O.iNE(onEditSizeOk)) {
                    onEditSizeOk.onSizeOk(length, width, thick);
                }

                // The panel closes only once all three values pass the checks; until then each OK
                // press advances focus.
                if (O.iNE(width) && O.iNE(length) && O.iNE(thick)) {
                    hide();
                    if (O.iNE(dialog)) {
                        dialog.dismiss();
                    }
                } else {
                    loop4Next();
                }
            }
        });
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancelClick() {
                hide();
                if (O.iNE(dialog)) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initKeyBoard();
        // Each field gets its DecimalLimiter before the shared size watcher, and all three share
        // one touch listener.
        helper.addTextChangedListener(R.id.et_size_length, new DecimalLimiter(4, 2))
                .addTextChangedListener(R.id.et_size_width, new DecimalLimiter(4, 2))
                .addTextChangedListener(R.id.et_size_thick, new DecimalLimiter(4, 2))
                .addTextChangedListener(R.id.et_size_length, mTextSizeWatcher)
                .addTextChangedListener(R.id.et_size_width, mTextSizeWatcher)
                .addTextChangedListener(R.id.et_size_thick, mTextSizeWatcher)
                .setOnTouchListener(R.id.et_size_length, mTouchListener)
                .setOnTouchListener(R.id.et_size_width, mTouchListener)
                .setOnTouchListener(R.id.et_size_thick, mTouchListener);
    }

    /**
     * 尺寸输入框监听
     */
    private TextWatcher mTextSizeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // A leading 0 or decimal point empties the field, so values below 1 such as "0.5" cannot
        // be entered.
        @Override
        public void afterTextChanged(Editable s) {
            String sText = s.toString();
            if (sText.startsWith("0")) {
                s.clear();
            }
            if (sText.startsWith(".")) {
                s.clear();
            }
        }
    };

    /**
     * 点击输入框时把键盘绑定到该输入框
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // Routes the keyboard to whichever size field is touched.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (v.getId()) {
                case R.id.et_size_length:
                case R.id.et_size_width:
                case R.id.et_size_thick:
                    keyboardUtil.attachTo((EditText) v);
                    break;
            }
            // Returning false leaves the touch unconsumed, so the EditText still takes focus and
            // places its cursor.
            return false;
        }

    };

    /**
     * Receives the three trimmed values as strings; any of them may be empty when focus is only
     * advancing.
     */
    public abstract static class OnEditSizeOk {
        public abstract void onSizeOk(String length, String width, String thick);
    }
}
