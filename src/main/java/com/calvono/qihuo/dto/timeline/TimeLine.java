/*
 * Mutable timeline post holding text, a creation time, an image list, a single video, the author,
 * its comments and a total count, each with a getter and setter. It is not Parcelable, even though
 * the Comment elements in its list are.
 */
package com.calvono.qihuo.dto.timeline;

import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.user.User;

import java.util.List;

public class TimeLine {
    private int id;
    private String content;
    private String created_at;
    private List<ImageOrVideoBean> images;
    private ImageOrVideoBean video;
    private User user;
    private List<Comment> comments;
    /**
     * total is set on its own and is not derived from the size of comments.
     */
    private int total;
    /**
     * Public flag with no accessor that is not set anywhere in this class, so it stays false until
     * outside code sets it.
     */
    public boolean isNull;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<ImageOrVideoBean> getImages() {
        return images;
    }

    public void setImages(List<ImageOrVideoBean> images) {
        this.images = images;
    }

    public ImageOrVideoBean getVideo() {
        return video;
    }

    public void setVideo(ImageOrVideoBean video) {
        this.video = video;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
