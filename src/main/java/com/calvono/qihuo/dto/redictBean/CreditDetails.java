/*
 * A read-only pair of a content string and a created_at string, exposed only through getters.
 */
package com.calvono.qihuo.dto.redictBean;

public class CreditDetails {
    private String content;
    private String created_at;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
