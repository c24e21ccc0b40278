/*
 * Declares an empty type with no fields or methods.
 */
package com.calvono.qihuo.business.home.dto;

public class HotTag {
}
