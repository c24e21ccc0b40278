/*
 * Two public mutable fields, the int sourse and a text string.
 */
package com.calvono.qihuo.dto.other;

public class Manage {
    public int sourse;
    public String text;
}
