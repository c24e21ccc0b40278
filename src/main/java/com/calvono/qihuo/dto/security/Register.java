/*
 * Holds the result of registering: the same id, username, api_key, wechat_union_id, roles and
 * profile as Login, but with no im_token or store and no setters.
 */
package com.calvono.qihuo.dto.security;

import com.calvono.qihuo.dto.single.ProfileBean;

import java.util.List;

public class Register {
    private int id;
    private String username;
    private String api_key;
    private String wechat_union_id;
    private List<String> roles;
    private ProfileBean profile;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getApi_key() {
        return api_key;
    }

    public String getWechat_union_id() {
        return wechat_union_id;
    }

    public List<String> getRoles() {
        return roles;
    }

    public ProfileBean getProfile() {
        return profile;
    }
}
