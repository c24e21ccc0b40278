/*
 * A single-method callback that receives one value of type T.
 */
package com.telmeren.base.closure;

public interface Callback<T> {
    void call(T t);
}
