/*
 * Serializable wrapper around a DataBean holding a notification's title and message, both with
 * getters and setters.
 */
package com.calvono.qihuo.dto;

import java.io.Serializable;

public class OwnNotification implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must be Serializable too, or serializing the outer object throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String title;
        private String msg;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
