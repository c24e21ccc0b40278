/*
 * Declares an empty helper class with no fields or methods.
 */
package com.telmeren.helper;

public class WeChatHelper {
}
