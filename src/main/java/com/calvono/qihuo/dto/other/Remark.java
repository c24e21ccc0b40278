/*
 * Declares no members at all.
 */
package com.calvono.qihuo.dto.other;

public class Remark {
}
