/*
 * Read-only holder pairing one business id and profile with that business's list of new
 * requirements; it has no setters.
 */
package com.calvono.qihuo.business.delivery.dto;

import com.calvono.qihuo.dto.single.ProfileBean;

import java.util.List;

public class BusinessNewRequirement {
    private String id;
    private ProfileBean profile;
    private List<NewRequirement> new_requirements;

    public String getId() {
        return id;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public List<NewRequirement> getNew_requirements() {
        return new_requirements;
    }
}
