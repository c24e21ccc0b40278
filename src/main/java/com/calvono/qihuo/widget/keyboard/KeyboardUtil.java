/*
 * Hooks an in-layout MyKeyBoardView, found by R.id.keyboard_view, to an EditText in place of the
 * system input method. bind stops the soft keyboard for that field, finds the keyboard under a
 * root view, sets its price or size mode, and sends each key to handleKey. handleKey routes
 * OK/next and cancel to the callbacks and edits the field's text at its selection for other keys.
 * The root is the one given to the constructor or attachToV2, otherwise the nearest ancestor that
 * contains a keyboard.
 */
package com.calvono.qihuo.widget.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.KeyboardUtils;

/**
 * 把页面中的 MyKeyBoardView（R.id.keyboard_view）接到输入框上，代替系统输入法
 */
public class KeyboardUtil {

    /**
     * Set only by the Activity constructors; it is used only as the fallback in
     * nearestRootWithKeyboard.
     */
    private Activity mActivity;
    private View mRoot;
    /**
     * Passed to the keyboard view on every bind: true selects the price layout, false the size
     * layout.
     */
    private final boolean mPriceMode;
    private MyKeyBoardView mKeyboardView;
    private EditText mEditText;
    private OnOkClick mOnOkClick;
    private onCancelClick mOnCancelClick;

    public KeyboardUtil(Activity activity) {
        this(activity, true);
    }

    /**
     * @param price true 为价格键盘，false 为尺寸键盘
     */
    public KeyboardUtil(Activity activity, boolean price) {
        mActivity = activity;
        mPriceMode = price;
    }

    public KeyboardUtil(View root, boolean price) {
        mRoot = root;
        mPriceMode = price;
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        mOnOkClick = onOkClick;
    }

    public void setOnCancelClick(onCancelClick onCancelClick) {
        mOnCancelClick = onCancelClick;
    }

    /**
     * 接到输入框并显示键盘
     */
    public void attachTo(EditText editText) {
        // A root given at construction wins; otherwise the keyboard is looked up from the field
        // upward.
        bind(mRoot != null ? mRoot : nearestRootWithKeyboard(editText), editText);
    }

    /**
     * 从输入框向上找到第一个包含键盘的父视图（同一 Activity 中可能有多个页面各带键盘）
     */
    private View nearestRootWithKeyboard(EditText editText) {
        // Walks up the parent chain and returns the first ancestor that holds a keyboard view, so
        // a field binds to the keyboard on its own page; if none is found, the Activity's decor
        // view is used.
        View view = editText;
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
            if (view.findViewById(R.id.keyboard_view) != null) return view;
        }
        return mActivity.getWindow().getDecorView();
    }

    public void attachToV2(EditText editText) {
        attachTo(editText);
    }

    /**
     * 键盘位于 parent 之内
     */
    public void attachToV2(View parent, EditText editText) {
        bind(parent, editText);
    }

    public void hideKeyboard() {
        if (mKeyboardView != null) mKeyboardView.setVisibility(View.GONE);
    }

    private void bind(View root, EditText editText) {
        mEditText = editText;
        // Stops the system soft keyboard from opening when the field gains focus, and hides any
        // that is already open.
        editText.setShowSoftInputOnFocus(false);
        KeyboardUtils.hideSoftInput(editText.getContext(), editText);
        mKeyboardView = (MyKeyBoardView) root.findViewById(R.id.keyboard_view);
        // With no keyboard view under the root, the field is still recorded, but no key listener
        // is set and nothing is shown.
        if (mKeyboardView == null) return;
        mKeyboardView.setPriceMode(mPriceMode);
        mKeyboardView.setOnKeyPressListener(new MyKeyBoardView.OnKeyPressListener() {
            @Override
            public void onKey(String key) {
                handleKey(key);
            }
        });
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    private void handleKey(String key) {
        // OK and next both go to the OK callback and leave the text unchanged; cancel goes to the
        // cancel callback the same way.
        if (MyKeyBoardView.KEY_OK.equals(key) || MyKeyBoardView.KEY_NEXT.equals(key)) {
            if (mOnOkClick != null) mOnOkClick.onOkClick();
            return;
        }
        if (MyKeyBoardView.KEY_CANCEL.equals(key)) {
            if (mOnCancelClick != null) mOnCancelClick.onCancelClick();
            return;
        }
        if (mEditText == null) return;
        Editable editable = mEditText.getText();
        // Selection offsets of -1, meaning no selection, are clamped to 0. min and max below
        // handle a selection made backwards, where start is after end.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        if (MyKeyBoardView.KEY_DELETE.equals(key)) {
            // Delete removes a selected range; with only a cursor it removes the one character
            // before it, and it does nothing at position 0.
            if (start != end) {
                editable.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        } else {
            // Any other key replaces the selection, or is inserted at the cursor: "123" with the
            // cursor at 3 and key "4" becomes "1234".
            editable.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }

    public interface OnOkClick {
        void onOkClick();
    }

    public interface onCancelClick {
        void onCancelClick();
    }
}
