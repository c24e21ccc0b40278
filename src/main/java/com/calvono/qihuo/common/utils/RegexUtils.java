/*
 * Validates phone-number text against one pattern; null and empty input return false before the
 * pattern runs.
 */
package com.calvono.qihuo.common.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * 简单手机号：1 开头的 11 位数字
     */
    private static final String REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$";

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }
}
