/*
 * Declares a type with no fields or methods.
 */
package com.calvono.qihuo.dto;

public class ContactSync {
}
