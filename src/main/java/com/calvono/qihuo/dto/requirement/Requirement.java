/*
 * Describes a posted requirement with its content, timestamp, image URLs, optional video, posting
 * user, related product and a total count. The class is not Parcelable, and created_at is its only
 * settable field.
 */
package com.calvono.qihuo.dto.requirement;

import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.UserBean;

import java.util.List;

public class Requirement {
    private int id;
    private String content;
    private String created_at;
    /**
     * Images are plain strings here, while RequirementDetail and Fulfillment hold ImageOrVideoBean
     * objects.
     */
    private List<String> images;
    private ImageOrVideoBean video;
    private UserBean user;
    private Product related_product;
    private int total;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Lets a caller overwrite the timestamp; every other field can only be read.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<String> getImages() {
        return images;
    }

    public ImageOrVideoBean getVideo() {
        return video;
    }

    public UserBean getUser() {
        return user;
    }

    public Product getRelated_product() {
        return related_product;
    }

    public int getTotal() {
        return total;
    }
}
