/*
 * Read-only record of an id, a name and a linked UserBean; nothing in the class assigns them.
 */
package com.calvono.qihuo.dto.customer_service;

import com.calvono.qihuo.dto.single.UserBean;

public class Customer {
    private int id;
    private String name;
    private UserBean user;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UserBean getUser() {
        return user;
    }
}
