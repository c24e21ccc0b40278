/*
 * Pairs a text label with an int drawable identifier, both held in public mutable fields set by
 * the constructor.
 */
package com.calvono.qihuo.business.home.dto;

public class MeBusinessItemData {

    public String text;
    public int drawableId;

    public MeBusinessItemData(String text, int drawableId) {
        this.text = text;
        this.drawableId = drawableId;
    }
}
