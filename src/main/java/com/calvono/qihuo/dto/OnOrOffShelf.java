/*
 * Carries an array of spec ids, assigned through setSpec_id.
 */
package com.calvono.qihuo.dto;

public class OnOrOffShelf {
    private Integer[] spec_id;

    public void setSpec_id(Integer[] spec_id) {
        this.spec_id = spec_id;
    }
}
