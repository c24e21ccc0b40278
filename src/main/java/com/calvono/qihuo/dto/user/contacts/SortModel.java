/*
 * Read-only contact entry holding a name and a phone number.
 */
package com.calvono.qihuo.dto.user.contacts;

public class SortModel {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
