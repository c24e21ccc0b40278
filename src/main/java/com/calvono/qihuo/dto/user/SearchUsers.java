/*
 * Read-only search hit holding just a user id and a username.
 */
package com.calvono.qihuo.dto.user;

public class SearchUsers {
    private int id;
    private String username;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
