/*
 * Keeps an edited text in decimal form, with at most beforeDot integer digits and afterDot
 * fraction digits, where -1 removes that limit. After each change judge makes at most one edit and
 * returns, and that edit fires afterTextChanged again, so the next rule runs on the new text.
 */
package com.telmeren.utils.operator;

import android.text.Editable;
import android.text.TextWatcher;

public class DecimalLimiter implements TextWatcher {
    private int beforeDot;//小数点之前的位数
    private int afterDot;//小数点之后的位数

    public DecimalLimiter(int beforeDot, int afterDot) {
        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        judge(s);
    }

    private void judge(Editable s) {
        String temp = s.toString();
        int index = temp.indexOf(".");

        //是否以小数点开头
        if (index == 0) {
            // A text that starts with the dot gets a zero in front: ".5" becomes "0.5".
            s.insert(0, "0");
            return;
        }
        //是否为重复的0
        if (temp.equals("00")) {
            s.delete(1, 2);
            return;
        }

        // A leading zero before more integer digits is dropped: "05" becomes "5", while "0.5" (dot
        // at index 1) is kept.
        if (temp.startsWith("0") && temp.length() > 1 && (index == -1 || index > 1)) {
            s.delete(0, 1);
            return;
        }
        //不是小数，且整数位不设限
        if (index < 0 && beforeDot == -1) {
            return;
        }
        if (index < 0 && beforeDot != -1) {
            if (temp.length() > beforeDot) {
                // The character at position beforeDot is removed; with beforeDot 3, "1234" becomes
                // "123".
                s.delete(beforeDot, beforeDot + 1);
            }
            return;
        }

        if (beforeDot != -1 && index > beforeDot) {
            s.delete(beforeDot, beforeDot + 1);
            return;
        }

        // Fraction digits number length-index-1; with afterDot 2, "1.234" gives 3, so the
        // character at 4 goes and "1.23" remains.
        if (temp.length() - index - 1 > afterDot && afterDot != -1) {
            s.delete(afterDot + index + 1, afterDot + index + 2);
        }
    }
}
