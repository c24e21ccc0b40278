/*
 * One public, mutable key string.
 */
package com.calvono.qihuo.dto.other;

public class SpecHint {
    public String key;
}
