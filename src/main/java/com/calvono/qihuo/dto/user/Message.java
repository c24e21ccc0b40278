/*
 * Read-only message about a comment: its text, creation time, a comment_type string, a read flag,
 * the sender, and the timeline or factory product it points to. Each of those targets is given
 * only by an id, through the nested IdBean.
 */
package com.calvono.qihuo.dto.user;

import com.calvono.qihuo.dto.single.UserBean;

public class Message {
    private int id;
    private String content;
    private String created_at;
    private String comment_type;
    private boolean read;
    private UserBean sender;
    private IdBean timeline;
    private IdBean factory_product;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getComment_type() {
        return comment_type;
    }

    public boolean isRead() {
        return read;
    }

    public UserBean getSender() {
        return sender;
    }

    public IdBean getTimeline() {
        return timeline;
    }

    public IdBean getFactory_product() {
        return factory_product;
    }

    /**
     * Static nested class, so an instance can be created without an enclosing Message; it holds
     * only an id.
     */
    public static class IdBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
