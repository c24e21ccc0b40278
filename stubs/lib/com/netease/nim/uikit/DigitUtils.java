// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit;

public class DigitUtils {
    /** True for a non-empty string of decimal digits only, e.g. "42"; false for null, "3.5" or "-1". */
    public static boolean isNumber(String text) {
        return text != null && text.matches("[0-9]+");
    }
}
