/*
 * The detailed form of a requirement. It holds richer image objects than Requirement and adds the
 * list of Fulfillment responses. All fields are read-only, and the class is not Parcelable,
 * although each Fulfillment it holds is.
 */
package com.calvono.qihuo.dto.requirement;

import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.UserBean;

import java.util.List;

public class RequirementDetail {
    private int id;
    private String content;
    private String created_at;
    private List<ImageOrVideoBean> images;
    private ImageOrVideoBean video;
    private UserBean user;
    /**
     * Each entry is a Parcelable Fulfillment with its own user, product and comments.
     */
    private List<Fulfillment> fulfillments;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<ImageOrVideoBean> getImages() {
        return images;
    }

    public ImageOrVideoBean getVideo() {
        return video;
    }

    public UserBean getUser() {
        return user;
    }

    public List<Fulfillment> getFulfillments() {
        return fulfillments;
    }
}
