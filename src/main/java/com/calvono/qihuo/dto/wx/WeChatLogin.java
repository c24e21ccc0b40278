/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.calvono.qihuo.dto.wx;

public class WeChatLogin {
}
