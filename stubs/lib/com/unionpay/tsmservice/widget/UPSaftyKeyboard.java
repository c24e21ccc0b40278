// Stand-in for the UnionPay secure keyboard (com.unionpay.tsmservice.widget): the members the in-tree UPSaftyKeyboard$1 uses; no anonymous classes, so its class name stays free.
package com.unionpay.tsmservice.widget;

public class UPSaftyKeyboard {
    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int currentEditor = -1;

    /** After hiding no editor has the keyboard. */
    static void access$7700(UPSaftyKeyboard keyboard) {
        keyboard.currentEditor = -1;
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int editor);
    }
}
