package com.telmeren.weight.popup;

/**
 * Side on which a bubble's leg is drawn, with NONE meaning no leg is drawn.
 */
public enum BubbleLegOrientation {
    /** A value to represent that no Bubble leg is to be drawn. */
    NONE,

    /** A value to represent that the Bubble leg should be drawn along the left side. */
    LEFT,

    /** A value to represent that the Bubble leg should be drawn along the top side. */
    TOP,

    /** A value to represent that the Bubble leg should be drawn along the bottom side. */
    BOTTOM,

    /** A value to represent that the Bubble leg should be drawn along the right side. */
    RIGHT
}
