/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.telmeren;

public class Flag {

}
