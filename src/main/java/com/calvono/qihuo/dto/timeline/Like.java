/*
 * Read-only like summary holding a contains flag, a like count and the list of liking users. The
 * count is its own field and is not computed from the list.
 */
package com.calvono.qihuo.dto.timeline;

import com.calvono.qihuo.dto.single.UserBean;

import java.util.List;

public class Like {
    private boolean contains;
    private int count;
    private List<UserBean> users;

    public boolean isContains() {
        return contains;
    }

    public int getCount() {
        return count;
    }

    public List<UserBean> getUsers() {
        return users;
    }
}
