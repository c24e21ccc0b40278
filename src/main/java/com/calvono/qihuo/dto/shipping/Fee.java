/*
 * A read-only holder of a single float fee value.
 */
package com.calvono.qihuo.dto.shipping;

public class Fee {
    private float fee;

    public float getFee() {
        return fee;
    }
}
