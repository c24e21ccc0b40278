/*
 * Turns messages posted to a Handler into calls on the owning keyboard's show, hide and
 * editor-change listeners, skipping any listener that is null.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback
{
    /**
     * The keyboard whose listener fields and currentEditor this callback reads and writes.
     */
    final UPSaftyKeyboard keyboard;
    
    UPSaftyKeyboard$1(final UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    // 0: keyboard shown, 1: keyboard hidden, 2: focused editor changed (index in arg1)
    @Override
    public final boolean handleMessage(final Message message) {
        switch (message.what) {
            default: {
                // Returning false lets the Handler fall back to its own handleMessage for any
                // unrecognised code.
                return false;
            }
            case 0: {
                if (this.keyboard.onShowListener != null) {
                    this.keyboard.onShowListener.onShow();
                }
                return true;
            }
            case 1: {
                final UPSaftyKeyboard keyboard = this.keyboard;
                if (keyboard.onHideListener != null) {
                    keyboard.onHideListener.onHide();
                }
                // Runs after the hide listener, and runs even when no hide listener is set.
                UPSaftyKeyboard.access$7700(this.keyboard);
                return true;
            }
            case 2: {
                if (this.keyboard.onEditorChangeListener != null) {
                    final UPSaftyKeyboard keyboard2 = this.keyboard;
                    // currentEditor is updated only while a listener is registered, so a message
                    // with arg1 3 and no listener leaves it unchanged.
                    keyboard2.currentEditor = message.arg1;
                    keyboard2.onEditorChangeListener.onEditorChanged(keyboard2.currentEditor);
                }
                return true;
            }
        }
    }
}
