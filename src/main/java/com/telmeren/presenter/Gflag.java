/*
 * Empty public class with no fields, methods or behavior of its own.
 */
package com.telmeren.presenter;

public class Gflag {
}
