/*
 * Treats null and zero-length text alike as empty; whitespace counts as content.
 */
package com.calvono.qihuo.common.utils;

/**
 * 字符串判断
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
