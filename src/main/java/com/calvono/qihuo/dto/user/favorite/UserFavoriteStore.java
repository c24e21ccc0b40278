/*
 * Holds a list of favorite stores, each given as a string.
 */
package com.calvono.qihuo.dto.user.favorite;

import java.util.List;

public class UserFavoriteStore {
    private List<String> stores;

    public List<String> getStores() {
        return stores;
    }
}
