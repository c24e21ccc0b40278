/*
 * A read-only set of three counts: favorite products, followers and followings.
 */
package com.calvono.qihuo.dto.single;

public class Stat {
    private int favorite_products;
    private int followers;
    private int followings;

    public int getFavorite_products() {
        return favorite_products;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowings() {
        return followings;
    }
}
