/*
 * Holds one string under the field name vlaue, with a getter and setter.
 */
package com.calvono.qihuo.dto.bean;

public class StringBean {
    private String vlaue;

    public String getVlaue() {
        return vlaue;
    }

    public void setVlaue(String vlaue) {
        this.vlaue = vlaue;
    }
}
