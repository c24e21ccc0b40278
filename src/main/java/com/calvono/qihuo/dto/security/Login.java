/*
 * Holds the result of logging in: user id, username, api_key, im_token, wechat_union_id, a role
 * list, a profile and an optional store. Unlike most classes here, every field has both a getter
 * and a setter, so callers can build or update an instance field by field.
 */
package com.calvono.qihuo.dto.security;

import com.calvono.qihuo.dto.single.ProfileBean;
import com.calvono.qihuo.dto.single.StoreBean;

import java.util.List;

public class Login {
    private int id;
    private String username;
    private String api_key;
    private String im_token;
    private String wechat_union_id;
    private List<String> roles;
    private ProfileBean profile;
    private StoreBean store;

    /**
     * Leaves every field at its default: id 0 and every reference null.
     */
    public Login() {
    }

    /**
     * Sets only the username; id stays 0 and api_key, roles, profile and store stay null until
     * their setters are called.
     */
    public Login(String username) {
        this.username = username;
    }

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

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getWechat_union_id() {
        return wechat_union_id;
    }

    public void setWechat_union_id(String wechat_union_id) {
        this.wechat_union_id = wechat_union_id;
    }

    public List<String> getRoles() {
        return roles;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show through getRoles.
     */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }
}
