/*
 * Pairs a text key, which TagV2Adapter displays, with an int value that the one-argument
 * constructor leaves at 0.
 */
package com.calvono.qihuo.business.release_product.dto;

public class Tag {
    public String key;
    public int value;

    public Tag(String key) {
        this.key = key;
    }

    public Tag(String key, int value) {
        this.key = key;
        this.value = value;
    }
}
