/*
 * Bit-field helpers for int flags: extract a masked field, test a shifted value against a mask, or
 * test one bit.
 */
package com.telmeren.utils;

public class BinaryUtil {

    public static int getAttrUnit(int origin, int mask, int bit) {
        // For example, origin 0xD5, mask 0xF0 and bit 4 give (0xD0) >> 4 = 13.
        return (origin & mask) >> bit;
    }
    public static int getAttrUnit(int origin, int mask) {
        return getAttrUnit(origin, mask, 0);
    }
    public static boolean checkAttr(int origin, int actVal, int targetVal, int mask) {
        // Shift binds tighter than &, so this is (origin << actVal) & mask.
        return (origin << actVal & mask) == targetVal;
    }
    public static boolean checkOppositesAttr(int targetVal, int origin) {
        return (1<<targetVal & origin) != 0;
    }

}
