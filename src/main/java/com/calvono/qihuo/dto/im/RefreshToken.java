/*
 * A type whose body declares nothing.
 */
package com.calvono.qihuo.dto.im;

public class RefreshToken {
}
