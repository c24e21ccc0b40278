/*
 * Read-only record of one requirement: budget, text, creation time, fulfillment count, the posting
 * user, a list of images and a video. Each image and the video carry two strings, source and
 * thumb.
 */
package com.calvono.qihuo.business.delivery.dto;

import com.calvono.qihuo.dto.single.UserBean;

import java.util.List;

public class NewRequirement {
    private int id;
    private double budget;
    private String content;
    /**
     * Kept as the string received; nothing here parses it into a date.
     */
    private String created_at;
    private int fulfillment_count;
    private List<ImagesBean> images;
    private VideoBean video;
    private UserBean user;

    public int getId() {
        return id;
    }

    public double getBudget() {
        return budget;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getFulfillment_count() {
        return fulfillment_count;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public VideoBean getVideo() {
        return video;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * One picture with source and thumb strings; VideoBean below has the same two fields.
     */
    public static class ImagesBean {
        private String source;
        private String thumb;

        public String getSource() {
            return source;
        }

        public String getThumb() {
            return thumb;
        }
    }

    public static class VideoBean {
        private String source;
        private String thumb;

        public String getSource() {
            return source;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
