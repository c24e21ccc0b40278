/*
 * Read-only record of a lock on a product by a user: an id, a state string, four timestamp strings
 * for locking, expiry, reset and unlock, plus the Product and UserBean.
 */
package com.calvono.qihuo.dto.locked;

import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.single.UserBean;

public class UserLockedListInfo {
    private int id;
    private String state;
    /**
     * Timestamps stay raw strings, so convert them, for example with TimeUtils.string2Millis,
     * before comparing.
     */
    private String locked_at;
    private String expired_at;
    private String reset_at;
    private String unlocked_at;
    private Product product;
    private UserBean user;

    public int getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getLocked_at() {
        return locked_at;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public String getReset_at() {
        return reset_at;
    }

    public String getUnlocked_at() {
        return unlocked_at;
    }

    public Product getProduct() {
        return product;
    }

    public UserBean getUser() {
        return user;
    }
}
