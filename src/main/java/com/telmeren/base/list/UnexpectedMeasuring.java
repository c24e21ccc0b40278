/*
 * Lets Adapter skip rendering a row or parent in a measure pass.
 */
package com.telmeren.base.list;

public interface UnexpectedMeasuring {
    boolean isOnMeasure();
}
