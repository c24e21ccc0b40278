/*
 * Regex checks for numeric and alphanumeric input; every method returns false for null.
 */
package com.calvono.qihuo.common.utils;

import java.util.regex.Pattern;

/**
 * 数字输入校验
 */
public class DigitUtils {

    /** 非负数，允许末尾小数点（正在输入），如 "12"、"0."、"1.5" */
    private static final Pattern NUMBER = Pattern.compile("^\\d+\\.?\\d*$");
    /** 同上，另允许省略整数部分，如 ".5" */
    private static final Pattern NUMBER_V2 = Pattern.compile("^(\\d+\\.?\\d*|\\.\\d+)$");
    /**
     * Digits only, at least one, with no sign or decimal point.
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    /**
     * The lookaheads require at least one ASCII letter and one digit: "abc123" passes, while "abc"
     * and "123" fail.
     */
    private static final Pattern LETTER_AND_NUMBER = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]+$");

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    public static boolean isNumberV2(String s) {
        // A lone "." matches neither branch; "-1" is rejected as well.
        return s != null && NUMBER_V2.matcher(s).matches();
    }

    public static boolean isNumberNoNull(String s) {
        // Trims first, so " 12 " passes and blank text fails.
        return s != null && !s.trim().isEmpty() && isNumber(s.trim());
    }

    /** 纯数字 */
    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }

    /** 字母与数字混合 */
    public static boolean isLetterAndNumber(String s) {
        return s != null && LETTER_AND_NUMBER.matcher(s).matches();
    }
}
