/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.calvono.qihuo.dto.user.contacts;

public class UsersMobileInfo {
}
