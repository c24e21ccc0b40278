/*
 * Pairs a user with the following_user, as two UserBean references.
 */
package com.calvono.qihuo.dto.follow;

import com.calvono.qihuo.dto.single.UserBean;

public class Follow {
    private UserBean user;
    private UserBean following_user;

    public UserBean getUser() {
        return user;
    }

    public UserBean getFollowing_user() {
        return following_user;
    }
}
