/*
 * Read-only pairing of a user id with a ProfileBean and a StoreBean; the fields have getters but
 * no setters.
 */
package com.calvono.qihuo.dto.user;

import com.calvono.qihuo.dto.single.ProfileBean;
import com.calvono.qihuo.dto.single.StoreBean;

public class UserWithStore {
    private int id;
    private ProfileBean profile;
    private StoreBean store;

    public int getId() {
        return id;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public StoreBean getStore() {
        return store;
    }
}
