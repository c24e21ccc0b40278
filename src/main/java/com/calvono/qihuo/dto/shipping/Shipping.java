/*
 * Describes a shipping option with an id, a title, a description, an enabled flag and two fee
 * values. The fees are kept as Strings, not numbers, so any arithmetic needs a parse first.
 */
package com.calvono.qihuo.dto.shipping;

public class Shipping {
    private int id;
    private String title;
    private String description;
    private boolean is_enabled;
    private String same_province_fee;
    private String difference_province_fee;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isIs_enabled() {
        return is_enabled;
    }

    /**
     * is_enabled is the only mutable field, so toggling it changes the option's state here without
     * touching any other value.
     */
    public void setIs_enabled(boolean is_enabled) {
        this.is_enabled = is_enabled;
    }

    public String getSame_province_fee() {
        return same_province_fee;
    }

    public String getDifference_province_fee() {
        return difference_province_fee;
    }
}
