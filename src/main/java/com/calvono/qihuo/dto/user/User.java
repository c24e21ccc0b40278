/*
 * Mutable user record holding an id, username, points and a nested ProfileBean, each with a getter
 * and setter. TimeLine holds it as the post author.
 */
package com.calvono.qihuo.dto.user;

import com.calvono.qihuo.dto.single.ProfileBean;

public class User {
    private int id;
    private String username;
    private int points;
    private ProfileBean profile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }
}
