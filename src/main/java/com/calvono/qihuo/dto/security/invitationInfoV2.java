/*
 * Declares an empty class with no fields or methods.
 */
package com.calvono.qihuo.dto.security;

public class invitationInfoV2 {
}
