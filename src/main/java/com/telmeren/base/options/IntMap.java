/*
 * A SparseArray with chainable put and typed get.
 */
package com.telmeren.base.options;

import android.util.SparseArray;

public class IntMap<E> extends SparseArray<E> {

    /**
     * Returns this so several puts can be chained.
     */
    public IntMap<E> set_2(int key, E value) {
        put(key, value);
        return this;
    }

    public <T extends E> T got(int key) {
        // The cast is unchecked, so a wrong T only fails where the result is used.
        return (T) get(key);
    }

    public <T extends E> T got(int key, T value) {
        return (T) get(key, value);
    }
}
