/*
 * A single-method supplier that takes no arguments and returns a T.
 */
package com.telmeren.base.closure;

public interface Hook<T> {
    T call();
}
